/*
 * Spinner adapter that shows one row per wallet, pairing each code with the display name at the
 * same index and an icon drawable looked up from the code in lowercase.
 */
package app.pos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.gurupay.R;

import java.util.ArrayList;

public class WalletAdapter extends BaseAdapter {
    /**
     * codes, names and iconIds are parallel by index; names must be at least as long as codes, or
     * getView throws.
     */
    public ArrayList<String> codes = new ArrayList<String>();
    public ArrayList<String> names = new ArrayList<String>();
    public ArrayList<Integer> iconIds = new ArrayList<Integer>();
    public Context context;
    /**
     * Static, so each new adapter replaces the inflater that all instances share.
     */
    public static LayoutInflater inflater=null;
    public WalletAdapter(Context context, ArrayList<String> bankCode, ArrayList<String> BankName) {
        this.codes=bankCode;
        this.context=context;

        this.names=BankName;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (String code : codes) {
            if (!code.equals("NA")) {
                String ids = "@drawable/" + code.toLowerCase();
                // A "1." prefix is dropped before the lookup, e.g. "1.ABC" looks up @drawable/abc;
                // getIdentifier returns 0 when no such drawable exists, the same value used for
                // the "NA" row.
                if(code.toLowerCase().startsWith("1.")) {

                    ids = "@drawable/" + code.toLowerCase().substring(2,code.length());
                    int imageId = context.getResources().getIdentifier(ids, null, context.getPackageName());
                    iconIds.add(imageId);
                }else {
                    int imageId = context.getResources().getIdentifier(ids, null, context.getPackageName());
                    iconIds.add(imageId);
                }
            } else {
                iconIds.add(0);
            }
        }
    }
    public int getCount() {
        return codes.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    public View rowView;
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row and keeps it in rowView; an icon id of 0 leaves the
        // layout's own image in place.
        rowView = inflater.inflate(R.layout.spinner_rows, null);
        TextView txtView = (TextView) rowView.findViewById(R.id.company);
        ImageView imageView = (ImageView) rowView.findViewById(com.razorpay.R.id.image);

        txtView.setText(names.get(position));
        if(iconIds.get(position) != 0){
            imageView.setImageResource(iconIds.get(position));
        }

        return rowView;
    }

}
