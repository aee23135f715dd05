/*
 * Shows fifteen slides in a ViewPager, each made of an image URL and an audio URL that may be
 * empty, together with a consent checkbox and an accept button. The token, the encrypted
 * credentials and the user data come from intent extras, and the user data is also handed to
 * PreferenceStore. The paging arrows, page changes, toolbar close and accept button are each
 * handled by a separate listener class that receives this activity. Views and extras are public
 * fields on the activity. The system back key does nothing on this screen.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import in.lorvitor.app.activity.SlideAdapter;
import app.db.LocalStore;
import app.ui.listeners.CloseSavingSliderListener;
import app.ui.listeners.ConsentSubmitClickListener;
import app.ui.listeners.NextPageClickListener;
import app.ui.listeners.PreviousPageClickListener;
import app.ui.listeners.SavingPagerChangeListener;
import app.model.B2BUser;
import in.lorvitor.app.activity.SlideItem;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.ArrayList;

public class SavingAccountSliderActivity extends AppCompatActivity implements SlideAdapter.SlideListener {
    /**
     * token and encryptedCredentials stay empty strings when their extras are missing, while
     * userData stays null.
     */
    public String token = "",
            encryptedCredentials = "",
            userData;

    public SlideAdapter slideAdapter;

    public MaterialToolbar toolbar;

    public ViewPager viewPager;
    public AppCompatImageView leftArrow, rightArrow;
    public AppCompatCheckBox termsCheckBox;
    public MaterialButton acceptButton;
    public RelativeLayout sliderLayout;

    public ArrayList<SlideItem> slides = new ArrayList<>();

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_account_slider);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("UserData")) {
                userData = extras.getString("UserData");
            }

            if (extras.containsKey("Token")) {
                token = extras.getString("Token");
            }

            // The extra is read under this exact header-style key and stored unchanged.
            if (extras.containsKey("x-data-enc-cred")) {
                encryptedCredentials = extras.getString("x-data-enc-cred");
            }
        }
        PreferenceStore preferenceStore = new PreferenceStore(SavingAccountSliderActivity.this);
        System.out.println("userData:" + userData);
        PreferenceStore.setUserData(userData);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(
                new CloseSavingSliderListener(SavingAccountSliderActivity.this));


        viewPager = findViewById(R.id.viewpagerSavingAccountSlider);
        leftArrow = findViewById(R.id.ivSavingAccountLeftArrowSlider);
        rightArrow = findViewById(R.id.ivSavingAccountRightArrowSlider);
        termsCheckBox = findViewById(R.id.cbSavingAccountSlider);
        sliderLayout = findViewById(R.id.rlSavingAccountSlider);
        acceptButton = findViewById(R.id.btSaveAccountAccept);


        // Each slide's number matches its asset file names. Slides 9 through 14 pass an empty
        // audio URL; slides 1 to 8 and slide 15 have audio.
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/1_slide.PNG",
                "https://portal.example/" + "assets/nsdl/audio/1_slide.m4a"));
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/2_slide.PNG",
                "https://portal.example/" + "assets/nsdl/audio/2_slide.m4a"));
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/3_slide.PNG",
                "https://portal.example/" + "assets/nsdl/audio/3_slide.m4a"));
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/4_slide.PNG",
                "https://portal.example/" + "assets/nsdl/audio/4_slide.m4a"));
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/5_slide.PNG",
                "https://portal.example/" + "assets/nsdl/audio/5_slide.m4a"));
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/6_slide.PNG",
                "https://portal.example/" + "assets/nsdl/audio/6_slide.m4a"));
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/7_slide.PNG",
                "https://portal.example/" + "assets/nsdl/audio/7_slide.m4a"));
       slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/8_slide.PNG",
                "https://portal.example/" + "assets/nsdl/audio/8_slide.m4a"));
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/9_slide.PNG",""));
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/10_slide.PNG",""));
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/11_slide.PNG", ""));
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/12_slide.PNG",""));
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/13_slide.PNG", ""));
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/14_slide.PNG",""));
        slides.add(new SlideItem(
                "https://portal.example/" + "assets/nsdl/images/15_slide.PNG",
                "https://portal.example/" + "assets/nsdl/audio/15_slide.m4a"));


        // The activity is passed twice, once as the context and once as the SlideListener that the
        // adapter reports to.
        slideAdapter = new SlideAdapter(slides, SavingAccountSliderActivity.this, SavingAccountSliderActivity.this);
        viewPager.setAdapter(slideAdapter);
        // The pager opens on the first slide, so there is no earlier page; this is why the left
        // arrow starts hidden.
        viewPager.setCurrentItem(0);

        LocalStore localStore = new LocalStore(SavingAccountSliderActivity.this);
        B2BUser b2BUser = localStore.getUser();

        // Both names come from the stored user through string concatenation, so a missing first or
        // last name shows as the word "null" in the consent text.
        String termsAndCondition = "I " + (b2BUser.firstName + " " + b2BUser.lastName)
                + " , have read the document and accept all the Terms & Conditions";
        termsCheckBox.setText(termsAndCondition);

        leftArrow.setVisibility(View.INVISIBLE);

        // Each arrow and the page-change listener is its own class that receives this activity,
        // rather than an inline lambda.
        rightArrow.setOnClickListener(new NextPageClickListener(SavingAccountSliderActivity.this));
        leftArrow.setOnClickListener(new PreviousPageClickListener(SavingAccountSliderActivity.this));
        viewPager.addOnPageChangeListener(new SavingPagerChangeListener(SavingAccountSliderActivity.this));
        acceptButton.setOnClickListener(new ConsentSubmitClickListener(SavingAccountSliderActivity.this));

        // The callback returns false for every message, including what 0. Handler then falls
        // through to its own handleMessage.
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        break;
                }
                return false;
            }
        };

        Handler handler = new Handler(callback);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
