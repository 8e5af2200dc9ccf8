/*
 * Binds discussion posts to list rows, showing each post's name, text and image and wiring like,
 * comment, share and read-more actions on each row. Like toggles go back to the owning screen
 * through onItemClick, while comments and sharing are handled here. Opening comments writes the
 * post id and name to shared preferences before starting the comments screen. Sharing a post with
 * an image downloads it in Bitmapfromurl and saves it with getLocalBitmapUri before opening a
 * chooser, with strimage, strname and strdescription carrying the post from the click to that
 * task. Long text is cut to nine lines after layout, and the full text opens in a dialog from
 * language_dialog.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.cloud.translate.Translate;
import com.talvedor.naturelife_seller.Activity_Discussion_Comments;
import com.talvedor.naturelife_seller.Pojo.Pojo_Discussion_Product;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Discussion_Product;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Adapter_Discussion_Product extends RecyclerView.Adapter<ViewHolder_Discussion_Product> {
    private Context context;
    ArrayList<Pojo_Discussion_Product> pojo_discussion_products;
    GlobalValues globalValues;
    String locatelanguage;
    private String translatedText;
    private String originalText;
    Translate translate;
    /**
     * Adapter-wide copies of the post being shared, set by the share click and read later by
     * Bitmapfromurl; a second share started before the first finishes overwrites them.
     */
    String strimage="",strname="",strdescription="";
    /**
     * The action code is 1 when a post is liked and 2 when it is unliked; type is always passed as
     * an empty string.
     */
    public interface onItemClick {
        void onClickedItem(String type,String id,int action);
    }

    onItemClick mCallback;

    public Adapter_Discussion_Product(Context context, ArrayList<Pojo_Discussion_Product> pojo_discussion_products,onItemClick listener) {
        this.context = context;
        this.pojo_discussion_products = pojo_discussion_products;
        this.mCallback=listener;
    }

    @Override
    public ViewHolder_Discussion_Product onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_discussion_product, parent, false);
        return new ViewHolder_Discussion_Product(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder_Discussion_Product holder, int position) {
        final Pojo_Discussion_Product feederInfo =pojo_discussion_products.get(position);
        globalValues=new GlobalValues(context);

        holder.textname.setText(feederInfo.getName());
        holder.textdescription.setText(feederInfo.getContent());


        holder.textmore.setVisibility(View.GONE);

        // Posted to the view's queue so the line count is read after the TextView has been laid
        // out; before layout getLineCount returns 0. Text over ten lines is cut to nine and the
        // more link is shown, otherwise the link stays hidden as set just above.
        holder.textdescription.post(new Runnable() {
            @Override
            public void run() {
                Log.e("testing","Line count is : "+holder.textdescription.getLineCount());
                int lineCount = holder.textdescription.getLineCount();
                if (lineCount > 10) {
                    holder.textdescription.setMaxLines(9);
                    holder.textdescription.setText(feederInfo.getContent());
                    holder.textmore.setVisibility(View.VISIBLE);
                }}
        });

        boolean blnlove;
        // Any like value other than "0" counts as liked, so "1" or "5" both show the red heart.
        blnlove =!feederInfo.getLike().equals("0");

        // After this block blnlove holds what the next click should do rather than the current
        // state. For example a like value of "0" draws the outline icon and leaves blnlove true,
        // so the first click likes the post.
        if (blnlove)
        {
            holder.textlike.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.love_icon_red_18dp),null,null,null);
            blnlove=false;
        }else {
            holder.textlike.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.love_icon_border_black_18dp),null,null,null);
            blnlove=true;
        }

        // Wrapped in a one-element array so the click listener can flip it between clicks, which a
        // captured local could not do.
        final boolean[] finalBlnlove = {blnlove};
        holder.textlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click swaps the icon and flips the flag, so repeated clicks alternate
                // between action 1 (like) and action 2 (unlike) for the same post id.
                if (finalBlnlove[0])
                {
                    holder.textlike.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.love_icon_red_18dp),null,null,null);
                    finalBlnlove[0] =false;
                    if (mCallback != null) {
                        mCallback.onClickedItem("",feederInfo.getId(),1);
                    }
                }
                else
                {
                    holder.textlike.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.love_icon_border_black_18dp),null,null,null);
                    finalBlnlove[0] =true;
                    if (mCallback != null) {
                        mCallback.onClickedItem("",feederInfo.getId(),2);
                    }
                }
            }
        });

        holder.layoutcomments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post id and name reach Activity_Discussion_Comments only through this
                // "discussion_comments" preferences file, and commit writes them synchronously
                // before the activity starts.
                SharedPreferences preferences = context.getSharedPreferences("discussion_comments", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("post_id", ""+feederInfo.getId());
                editor.putString("post_name", ""+feederInfo.getName());
                editor.commit();

                Intent intent = new Intent(context, Activity_Discussion_Comments.class);
                context.startActivity(intent);
            }
        });

        Glide.with(context)
                .load(feederInfo.getImage())
                .centerCrop()
                .placeholder(R.drawable.black_white_logo)
                .error(R.drawable.logo)
                .into(holder.image);


        holder.textshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An image value that is empty or the text "null" falls through to a text-only
                // share; anything else is downloaded first.
                if (!feederInfo.getImage().isEmpty() && !feederInfo.getImage().equals("null"))
                {
                    strimage=feederInfo.getImage();
                    strname=feederInfo.getName();
                    strdescription=feederInfo.getContent();
                    ConnectionDetector connectionDetector = new ConnectionDetector(context);
                    if (connectionDetector.isConnectingToInternet()) {

                        // The download runs off the main thread, and the share intent is built in
                        // onPostExecute once it finishes.
                        new Bitmapfromurl().execute();

                    } else {
                        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                    }

                }
                else
                {
                    // Text-only share: the post name, its description and a store link sent as
                    // plain text through a chooser.
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            feederInfo.getName() + "\n"+context.getString(R.string.description)+": " + feederInfo.getContent() +"\n\n"+context.getString(R.string.hi)+context.getString(R.string.i_found_this_post_in_naturelife_download_from_url)+"\n"+"https://play.google.com/store/apps/details?id=com.talvedor.naturelife");
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "Send message");

                    context.startActivity(Intent.createChooser(shareIntent, null));
                }
            }
        });

        holder.textmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_dialog(feederInfo.getContent());

            }
        });

    }

    @Override
    public int getItemCount() {
        return pojo_discussion_products.size();
    }



    /**
     * Downloads the image at strimage, then shares it together with the post text. The String
     * generics are unused: no arguments are passed and the result is always null.
     */
    class Bitmapfromurl extends AsyncTask<String, String, String> {

        Bitmap myBitmap;
        ProgressDialog mProgress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog blocks the screen until onPostExecute dismisses it.
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(context.getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {
            try {

                URL url = new URL(strimage);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // On an IOException myBitmap stays null, and the share still opens with a null
                // image stream.
                myBitmap = BitmapFactory.decodeStream(input);



            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    strname + "\n"+context.getString(R.string.description)+": " + strdescription+"\n\n"+context.getString(R.string.hi)+context.getString(R.string.i_found_this_post_in_naturelife_download_from_url)+"\n"+"https://play.google.com/store/apps/details?id=com.talvedor.naturelife");

            shareIntent.putExtra(Intent.EXTRA_TITLE, "Send message");
            // getLocalBitmapUri returns null when the download failed, so the chooser then gets
            // only the text.
            shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(myBitmap));
            mProgress.dismiss();
            context.startActivity(Intent.createChooser(shareIntent, null));

        }
    }

    /**
     * Saves the bitmap as a PNG under the app's external pictures folder with a timestamped name,
     * so each share writes a new file. It returns a file Uri, or null when the bitmap is null or
     * writing fails; the quality value 90 has no effect on PNG output.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        // The download may have failed, leaving no bitmap to save
        if (bmp == null) {
            return null;
        }
        try {
            File file =  new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Shows the full post text in a dialog without a title bar. Touching outside does not close
     * it, so the close label or the back button must be used.
     */
    public void language_dialog(String text)
    {
        final Dialog languagedialog = new Dialog(context);
        languagedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_moredetails_discussion, null);
        languagedialog.setContentView(layout);
        languagedialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = languagedialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // Transparent window background, so only the inflated layout's own background shows.
        languagedialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView textView = (TextView) layout.findViewById(R.id.text);
        TextView textclose = (TextView) layout.findViewById(R.id.textclose);

        textView.setText(text);

        textclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                languagedialog.dismiss();

            }
        });
        languagedialog.show();
    }



}
