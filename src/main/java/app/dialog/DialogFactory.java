/*
 * Builds and shows alert dialogs behind one builder interface, so callers can ignore which
 * AlertDialog class backs them. createBuilder picks a builder by API level. The caller chains
 * setters on that builder, then calls show, which creates the dialog, displays it and returns it
 * wrapped in a DialogFactory subclass. The wrapper can redisplay the dialog later. Each builder
 * holds one platform builder that owns all the settings, and each wrapper holds the one dialog it
 * was given.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Build;

public abstract class DialogFactory {
    /**
     * On API 21 (Lollipop) and above this returns the builder for android.app.AlertDialog, and
     * below that the androidx AppCompat one. For example, a device on API 19 gets LegacyBuilder
     * and, from show, an AppCompatDialog.
     */
    public static DialogBuilder createBuilder(Context context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return new ModernBuilder(context);
        }else{
            return new LegacyBuilder(context);
        }
    }

    /**
     * Every setter returns the same builder so calls can be chained. Only show produces a dialog,
     * so settings made after show do not reach a dialog that has already been created.
     */
    public interface DialogBuilder{
        DialogBuilder setPositiveButton(int textId,

        DialogInterface.OnClickListener listener);

        DialogBuilder setPositiveButton(CharSequence text,
                                        DialogInterface.OnClickListener listener);

        DialogBuilder setMessage(int messageId);

        DialogBuilder setMessage(CharSequence message);

        DialogBuilder setCancelable(boolean cancelable);

        DialogBuilder setNegativeButton(int textId,

        DialogInterface.OnClickListener listener);

        DialogBuilder setNegativeButton(CharSequence text,
                                        DialogInterface.OnClickListener listener);

        DialogBuilder setTitle(int titleId);

        DialogBuilder setTitle(CharSequence title);

        /**
         * Returns the handle of the dialog just displayed, which the caller can keep to show it
         * again.
         */
        DialogFactory show();
    }
    /**
     * Wraps a framework AlertDialog created by ModernBuilder.
     */
    private static class FrameworkDialog extends DialogFactory{
        private AlertDialog dialog;

        private FrameworkDialog(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void display(){
            dialog.show();
        }
    }

    /**
     * Wraps an AppCompat AlertDialog created by LegacyBuilder.
     */
    private static class AppCompatDialog extends DialogFactory{
        private androidx.appcompat.app.AlertDialog dialog;

        private AppCompatDialog(androidx.appcompat.app.AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void display(){
            dialog.show();
        }
    }

    private static class LegacyBuilder implements DialogBuilder {
        private androidx.appcompat.app.AlertDialog.Builder builder;
        /**
         * Theme 0 makes the platform builder use the default alert-dialog theme of the given
         * context.
         */
        private LegacyBuilder(Context context){
            this(context,0);
        }
        private LegacyBuilder(Context context,int themeId){
            builder = new androidx.appcompat.app.AlertDialog.Builder(context,themeId);
        }

        @Override
        public DialogBuilder setPositiveButton(int textId, OnClickListener listener) {
            this.builder.setPositiveButton(textId,listener);
            return this;
        }

        @Override
        public DialogBuilder setPositiveButton(CharSequence text, OnClickListener listener) {
            this.builder.setPositiveButton(text,listener);
            return this;
        }

        @Override
        public DialogBuilder setMessage(int messageId) {
            this.builder.setMessage(messageId);
            return this;
        }

        @Override
        public DialogBuilder setMessage(CharSequence message) {
            this.builder.setMessage(message);
            return this;
        }

        @Override
        public DialogBuilder setCancelable(boolean cancelable) {
            this.builder.setCancelable(cancelable);
            return this;
        }

        @Override
        public DialogBuilder setNegativeButton(int textId, OnClickListener listener) {
            this.builder.setNegativeButton(textId,listener);
            return this;
        }

        @Override
        public DialogBuilder setNegativeButton(CharSequence text, OnClickListener listener) {
            this.builder.setNegativeButton(text,listener);
            return this;
        }

        @Override
        public DialogBuilder setTitle(int titleId) {
            this.builder.setTitle(titleId);
            return this;
        }

        @Override
        public DialogBuilder setTitle(CharSequence title) {
            this.builder.setTitle(title);
            return this;
        }

        /**
         * Each call creates a new dialog from the current builder settings, so calling show twice
         * produces two separate dialogs.
         */
        @Override
        public DialogFactory show() {
            DialogFactory dialog = createDialog();
            dialog.display();
            return dialog;
        }

        /**
         * Only creates the dialog; nothing is shown until display is called on the returned
         * wrapper.
         */
        public DialogFactory createDialog() {
            return new AppCompatDialog(this.builder.create());
        }
    }

    private static class ModernBuilder implements DialogBuilder{
        private AlertDialog.Builder builder;
        /**
         * Theme 0 selects the context's default alert-dialog theme, as in LegacyBuilder.
         */
        private ModernBuilder(Context context){
            this(context,0);
        }
        private ModernBuilder(Context context,int themeId){
            builder = new AlertDialog.Builder(context,themeId);
        }

        @Override
        public DialogBuilder setPositiveButton(int textId, OnClickListener listener) {
            this.builder.setPositiveButton(textId,listener);
            return this;
        }

        @Override
        public DialogBuilder setPositiveButton(CharSequence text, OnClickListener listener) {
            this.builder.setPositiveButton(text,listener);
            return this;
        }

        @Override
        public DialogBuilder setMessage(int messageId) {
            this.builder.setMessage(messageId);
            return this;
        }

        @Override
        public DialogBuilder setMessage(CharSequence message) {
            this.builder.setMessage(message);
            return this;
        }

        @Override
        public DialogBuilder setCancelable(boolean cancelable) {
            this.builder.setCancelable(cancelable);
            return this;
        }

        @Override
        public DialogBuilder setNegativeButton(int textId, OnClickListener listener) {
            this.builder.setNegativeButton(textId,listener);
            return this;
        }

        @Override
        public DialogBuilder setNegativeButton(CharSequence text, OnClickListener listener) {
            this.builder.setNegativeButton(text,listener);
            return this;
        }

        @Override
        public DialogBuilder setTitle(int titleId) {
            this.builder.setTitle(titleId);
            return this;
        }

        @Override
        public DialogBuilder setTitle(CharSequence title) {
            this.builder.setTitle(title);
            return this;
        }

        /**
         * Same sequence as LegacyBuilder.show: create, display, then return the wrapper.
         */
        @Override
        public DialogFactory show() {
            DialogFactory dialog = createDialog();
            dialog.display();
            return dialog;
        }

        public DialogFactory createDialog() {
            return new FrameworkDialog(this.builder.create());
        }
    }

    /**
     * Each subclass calls show on its own wrapped dialog, so calling this again redisplays that
     * same dialog instance.
     */
    public abstract void display();
}
