/*
 * Translates text through the Google Cloud Translation client library. Each call reads service
 * credentials from the raw resource R.raw.credentials, builds a new Translate client and stores it
 * in the static field. It then sends a blocking request for the target language with the "base"
 * model and returns the translated text. Both methods run the request on the calling thread.
 */
package com.talvedor.naturelife_seller.Utilities;

import android.content.Context;
import android.os.StrictMode;

import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.translate.Translate;
import com.google.cloud.translate.TranslateOptions;
import com.google.cloud.translate.Translation;
import com.talvedor.naturelife_seller.R;

import java.io.IOException;
import java.io.InputStream;

public class TranslatorClass
    {
        /**
         * Replaced by the client built on each call; if reading the credentials fails, the call
         * proceeds with whatever client was stored here earlier.
         */
        public static Translate translate;

        public static String translate(Context context, String translate_language, String text)
        {
            // The permit-all policy keeps StrictMode from throwing NetworkOnMainThreadException,
            // so the blocking request below can run even when called from the UI thread.
            StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            try
            (InputStream GOOGLE_APPLICATION_CREDENTIALS = context.getResources().openRawResource(R.raw.credentials))
            {
                GoogleCredentials credentials = GoogleCredentials.fromStream(GOOGLE_APPLICATION_CREDENTIALS);
                translate = TranslateOptions.newBuilder().setCredentials(credentials).build().getService();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // translate_language is a target language code such as "fr"; no source option is
            // given, so the service detects the source language itself.
            Translation translation = translate.translate(text,
                    Translate.TranslateOption.targetLanguage(translate_language),
                    Translate.TranslateOption.model("base"));

            return translation.getTranslatedText();
        }

    /**
     * Same flow as translate(), for text that holds HTML markup (the service's default format keeps
     * the tags).
     */
    public static String translateHTML(Context context, String translate_language, String text)
    {
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try
                (InputStream GOOGLE_APPLICATION_CREDENTIALS = context.getResources().openRawResource(R.raw.credentials))
        {
            GoogleCredentials credentials = GoogleCredentials.fromStream(GOOGLE_APPLICATION_CREDENTIALS);
            translate = TranslateOptions.newBuilder().setCredentials(credentials).build().getService();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        Translation translation = translate.translate(text.toString(),
                Translate.TranslateOption.targetLanguage(translate_language),
                Translate.TranslateOption.model("base"));

        return translation.getTranslatedText();
    }
}
