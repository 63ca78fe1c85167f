/*
 * Shows a list of donation options whose details are fetched in the background, one for each id in
 * Utils.donationIds, through the c object passed in. The constructor builds the list view, starts
 * ProductLoadTask and creates the dialog. The task fills the shared products list, then showResult
 * refreshes the adapter and swaps the progress view for the list. If nothing loaded, it clears
 * supported so that show falls back to a toast. Tapping a row hands the activity and the id at the
 * same index to the c object.
 */
package com.marcoscg.localhtmlviewer.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.a.c;
import com.b.a.a.a.h;
import com.marcoscg.localhtmlviewer.R;
import com.marcoscg.localhtmlviewer.utils.Product;
import com.marcoscg.localhtmlviewer.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DonateDialog {

    private AlertDialog dialog;
    private Activity activity;
    private c billing;
    private DonateAdapter adapter;
    /**
     * Shared by reference with DonateAdapter, so rows added by the load task appear once
     * notifyDataSetChanged runs in showResult.
     */
    private ArrayList<Product> products = new ArrayList<>();

    private ListView listView;
    private View progressView;

    /**
     * Cleared by showResult when nothing loaded, which turns show into a toast.
     */
    private boolean supported = true;

    public DonateDialog(final Activity activity, final c bp) {
        this.activity = activity;
        this.billing = bp;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.donate);

        View view = View.inflate(activity, R.layout.donate_dialog, null);
        listView = (ListView) view.findViewById(R.id.listview);
        progressView = view.findViewById(R.id.progress);

        adapter = new DonateAdapter(activity, products);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes Utils.donationIds directly, so it picks the matching id
                // only while every id produced a row, in the same order.
                bp.a(activity, Utils.donationIds[position]);
            }
        });

        builder.setView(view);

        // Load product info
        new ProductLoadTask().execute(new String[0]);

        dialog = builder.create();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public class DonateAdapter extends BaseAdapter {

        private Context context;
        private List<Product> products;

        public DonateAdapter(Context context, List<Product> products) {

            this.context = context;
            this.products = products;

        }

        public Product getProduct(int position) {
            return products.get(position);
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return getProduct(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(context);

            // A recycled row view is reused, and only its three text fields are rewritten.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.donate_item_row, parent, false);
            }

            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView text = (TextView) convertView.findViewById(R.id.text);
            TextView price = (TextView) convertView.findViewById(R.id.price);

            title.setText(products.get(position).getTitle());
            text.setText(products.get(position).getDescription());
            price.setText(products.get(position).getPrice());

            return convertView;
        }
    }

    public void show() {
        // Until showResult runs, supported is still true, so the dialog can open before the
        // products are in.
        if (dialog != null && supported)
            dialog.show();
        else
            Toast.makeText(activity, "Not supported :(", Toast.LENGTH_SHORT).show();
    }

    private class ProductLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadProducts((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((String) o);
        }

        protected String loadProducts(String... skuList) {
            // Each id is trimmed and looked up in turn. A lookup happens only while billing is
            // non-null and c.a(activity) returns true, and a result is kept only when its b, c and
            // o fields are all non-null.
            for (String sku : Utils.donationIds) {
                if (billing != null && c.a(activity)) {
                    h productDetails = billing.c(sku.trim());
                    if (productDetails != null && productDetails.b != null && productDetails.c != null && productDetails.o != null) {
                        // Only the text before the first opening parenthesis is kept as the title,
                        // trimmed, so "Small tip (Some App)" becomes "Small tip"; a title with no
                        // parenthesis is kept whole.
                        products.add(new Product(productDetails.b.split("\\(")[0].trim(), productDetails.c, productDetails.o));
                    }
                }
            }

            return null;
        }
        
        protected void showResult(String result) {
            if (adapter != null)
                adapter.notifyDataSetChanged();

            // The progress indicator is swapped for the list whether or not anything loaded.
            if (progressView.getVisibility() == View.VISIBLE) {
                progressView.setVisibility(View.GONE);
            }

            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }

            // An empty result marks the dialog unsupported and dismisses it, so later show calls
            // only toast.
            if (products.size() == 0) {
                supported = false;
                Toast.makeText(activity, "Not supported :(", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }
    }


}
