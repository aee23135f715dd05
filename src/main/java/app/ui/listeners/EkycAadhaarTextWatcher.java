/*
 * Keeps the Aadhaar field in grouped form as the user types. Each edit clears the layout's error.
 * Text that breaks the grouped pattern is rebuilt from its first 12 digits, with a hyphen after
 * every fourth digit.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.activity.EkycActivity;

public class EkycAadhaarTextWatcher implements TextWatcher{

    public final EkycActivity activity;

    public EkycAadhaarTextWatcher(EkycActivity activity){
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
        activity.aadhaarLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s){
        // Valid text is at most 15 characters, with a hyphen at indexes 4, 9 and 14 and a digit
        // everywhere else. Any prefix of 1234-5678-9012 passes untouched.
        boolean maintainPattern=s.length()<=15;
        for(int j=0;j<s.length();j++){
            boolean hyphenRequired=j>0;
            boolean isIndexMultipleOf5=(j+1)%5==0;
            if(hyphenRequired && isIndexMultipleOf5){
                maintainPattern&='-'==s.charAt(j);
            }
            else{
                maintainPattern&=Character.isDigit(s.charAt(j));
            }
        }
        if(!maintainPattern){
            final int length=s.length();
            // Char zero marks an unused slot. The copy keeps only the first 12 digits and drops
            // hyphens and any other characters.
            char[] digits={0,0,0,0,0,0,0,0,0,0,0,0};
            int k=0;
            for(int i=0;i<s.length();i++){
                if(k>=12){
                    break;
                }
                char c=s.charAt(i);
                if(Character.isDigit(c)){
                    digits[k]=c;
                    k++;
                }
            }

            StringBuilder sb=new StringBuilder();
            for(int j=0;j<12;j++){
                if(digits[j]!=0){
                    sb.append(digits[j]);
                    // A hyphen follows only the 4th and 8th digits, and only once that digit
                    // exists. Typing 12345 fails the check at index 4 and is rebuilt as 1234-5.
                    if(j>0 && j<11 && (j+1)%4==0){
                        sb.append('-');
                    }
                }
            }

            // Replacing the text re-enters this watcher. The rebuilt text passes the check, so the
            // second pass leaves it unchanged.
            s.replace(0,length,sb.toString());
        }
    }

}
