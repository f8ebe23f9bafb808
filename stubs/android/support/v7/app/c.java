/*
 * Stand-in for appcompat's obfuscated alert dialog android.support.v7.app.c and its builder c.a,
 * which no served package holds under these names. The builder keeps its values in the params
 * field a, as the app's code expects, and builds a platform android.app.AlertDialog from them.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c
{
    /** The builder's parameters, named as the app's code reads and writes them. */
    public static class b
    {
        public final Context a;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence l;
        public DialogInterface.OnClickListener n;
        public DialogInterface.OnCancelListener s;

        b(Context context)
        {
            a = context;
        }
    }

    public static class a
    {
        public final b a;

        public a(Context context)
        {
            a = new b(context);
        }

        /** Sets the title. */
        public a a(CharSequence title)
        {
            a.title = title;
            return this;
        }

        /** Sets the message. */
        public a b(CharSequence message)
        {
            a.message = message;
            return this;
        }

        /** Sets the positive button with the platform's OK text. */
        public a a(DialogInterface.OnClickListener listener)
        {
            return a(a.a.getText(android.R.string.ok), listener);
        }

        public a a(CharSequence text, DialogInterface.OnClickListener listener)
        {
            a.positiveText = text;
            a.positiveListener = listener;
            return this;
        }

        public a b(CharSequence text, DialogInterface.OnClickListener listener)
        {
            a.l = text;
            a.n = listener;
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog d()
        {
            return new AlertDialog.Builder(a.a)
                    .setTitle(a.title)
                    .setMessage(a.message)
                    .setPositiveButton(a.positiveText, a.positiveListener)
                    .setNegativeButton(a.l, a.n)
                    .setOnCancelListener(a.s)
                    .create();
        }
    }
}
