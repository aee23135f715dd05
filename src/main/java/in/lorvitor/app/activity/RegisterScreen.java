/*
 * Hosts a multi-step registration flow in one fragment container. onCreate reads the process id,
 * the KYC and completion flags and the user from the intent, and uses the process id to pick the
 * starting step fragment. It passes those values to the fragment as arguments and adds it to the
 * back stack. A back-stack listener moves the progress bar to match the step fragment in the
 * container, and leaving by back press needs two presses within two seconds.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;

import app.model.B2BUser;
import app.ui.listeners.RegisterCloseClickListener;
import app.ui.listeners2.RegistrationFragment;
import app.ui.listeners2.RegistrationFragment2;
import app.ui.listeners2.RegistrationSuccessFragment;
import app.ui.listeners2.StepFourFragment;
import app.ui.listeners2.StepThreeFragment;

import in.co.gurupay.R;

public class RegisterScreen extends AppCompatActivity {
    public MaterialToolbar toolbar;
    /**
     * Stays 0 when the intent has no "processId", which selects RegistrationFragment2.
     */
    public int processId;
    public Toast exitToast;
    public String registrationTag = "REGISTRATION";
    public boolean isKycRejected=false;
    public boolean isCompletedOn=false;
    public B2BUser b2bUser=new B2BUser();
    /**
     * Set by the first back press and cleared by a delayed task.
     */
    public boolean isBackPressedOnce = false;
    public ContentLoadingProgressBar progressBar;

    // Requires a second back press within two seconds to leave
    @Override
    public void onBackPressed() {
        if (isBackPressedOnce) {
            Toast toast = this.exitToast;
            // The pending hint toast is cancelled so it does not stay on screen after the activity
            // finishes.
            if (toast != null) {
                toast.cancel();
            }
            finish();
            return;
        }
        isBackPressedOnce = true;
        exitToast = Toast.makeText(this, "Press Again To Exit", Toast.LENGTH_SHORT);
        exitToast.show();
        // The Handler uses this thread's looper. After 2000 ms the flag clears, so a later press
        // counts as a first press again. Super is never called, so back presses never pop the
        // fragment back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isBackPressedOnce = false;
            }
        }, 2000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_screen);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.pbProgress);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new RegisterCloseClickListener(this));
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // Reflects the registration step of the fragment now shown
        FragmentManager.OnBackStackChangedListener listener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Log.e("REGISTER", "onBackStackChanged: ");
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_body);
                if(fragment != null){
                    // Progress per step: RegistrationFragment2 sets 5, RegistrationSuccessFragment
                    // 30, StepThreeFragment 55 and StepFourFragment 80. RegistrationFragment has
                    // no branch, so the bar keeps its previous value.
                    if(fragment instanceof RegistrationFragment2){
                        progressBar.setProgress(5);
                    }else if (fragment instanceof RegistrationSuccessFragment){
                        progressBar.setProgress(30);
                    }else if(fragment instanceof StepThreeFragment){
                        progressBar.setProgress(55);
                    }
                    else if(fragment instanceof StepFourFragment){
                        progressBar.setProgress(80);
                    }
                }
            }
        };
        // Registered before the first transaction, so adding the starting fragment to the back
        // stack also sets its progress.
        supportFragmentManager.addOnBackStackChangedListener(listener);

        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("processId")) {
                processId = bundle.getInt("processId");
            }
            if (bundle.containsKey("isKycRejected")) {
                isKycRejected = bundle.getBoolean("isKycRejected");
            }
            if (bundle.containsKey("isCompletedOn")) {
                isCompletedOn = bundle.getBoolean("isCompletedOn");
            }
            if (bundle.containsKey("B2BUser")) {
                b2bUser = bundle.getParcelable("B2BUser");
            }
        }
        Fragment fragment;
        // Process id 4 starts at StepThreeFragment, 5 at RegistrationFragment, 6 or 7 at
        // StepFourFragment and 9 or 12 at RegistrationSuccessFragment; 0 or any other value starts
        // at RegistrationFragment2.
        switch (processId) {

            case 4:
                fragment = new StepThreeFragment();
                break;
            case 5:
                fragment = new RegistrationFragment();
                break;
            case 6:
            case 7:
                fragment = new StepFourFragment();
                break;
            case 9:
            case 12:
                fragment = new RegistrationSuccessFragment();
                break;
            case 0:
            default:
                fragment = new RegistrationFragment2();
                break;

        }
        // Every starting fragment gets the same three arguments, including the default empty
        // B2BUser when the intent carried none.
        Bundle arguments = new Bundle();
        arguments.putBoolean("isKycRejected",isKycRejected);
        arguments.putBoolean("isCompletedOn",isCompletedOn);
        arguments.putParcelable("B2BUser",b2bUser);
        fragment.setArguments(arguments);

        System.out.println("isPersonal_details_Register:"+b2bUser.personalDetails);

        // After recreation the FragmentManager restores its own fragment, so the transaction runs
        // only on a fresh start; in that case the fragment built above goes unused.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment, registrationTag);
            fragmentTransaction.addToBackStack(registrationTag);
            fragmentTransaction.commit();
            // Runs the commit at once, so the fragment is attached and the back-stack listener has
            // fired before onCreate returns.
            fragmentManager.executePendingTransactions();
        }
    }

}
