/*
 * Provides an activity base with text-field checks and a family of dialog builders that share one
 * color scheme: a primary-color background with light-white title, content and buttons. The
 * validateInput and input overloads read an EditText or AppCompatEditText, and an empty field is
 * flagged with a "Required" error. The showMessage overloads differ only in which buttons and
 * callbacks they add, and each one builds and shows its MaterialDialog at once. The showProgress
 * overloads build an indeterminate progress dialog without showing it and store it in
 * progressDialog, which getProgressDialog returns. The five-argument showProgress also sets
 * shouldRejectPayload when back or home reaches that dialog.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norriza.lydiacaresgh.R;

public class DefaultScreen extends AppCompatActivity {
    /**
     * Holds the dialog from the latest showProgress call; each call overwrites it without
     * dismissing the earlier dialog.
     */
    public  MaterialDialog progressDialog;
    /**
     * Set to true by the key listener in the five-argument showProgress; nothing in this class
     * sets it back to false.
     */
    public boolean shouldRejectPayload;

    /**
     * Returns true only when the view is an EditText or AppCompatEditText holding non-empty text.
     * An empty field gets the "Required" error shown on it and yields false, and a view of any
     * other type yields false with no error.
     */
    public boolean validateInput(@NonNull View view ){
       if (view instanceof EditText){
           EditText editText= (EditText) view ;
           // TextUtils.isEmpty tests only length, so a field holding "   " passes this check.
           if (!TextUtils.isEmpty(editText.getText().toString())){
               return true;
           }else {
               //show error
               editText.setError("Required");

           }
       }else  if (view instanceof AppCompatEditText ){
           AppCompatEditText editText= (AppCompatEditText) view ;
           if (!TextUtils.isEmpty(editText.getText().toString())){
               return true ;
           }else {
               //show error
               editText.setError("Required");
           }
       }
       return  false ;
    }

    /**
     * Validates any user required input and return the true if valid or false if is not
     * @param o The string value to validate
     * @return Whether validation passed or not
     */
    public boolean  validateInput(Object o ){
       // A null or non-String value such as Integer 5 fails the instanceof test and returns false;
       // "  " passes because only length is tested.
       return o instanceof  String && !TextUtils.isEmpty((String)o);
    }


    /**
     * Returns the field's text whether or not it is empty, so "" from an empty field looks the
     * same as the "" returned for a view that is not an edit text.
     */
    public String input( View view  ){
        if (view instanceof EditText){
            EditText editText= (EditText) view ;
            if (!TextUtils.isEmpty(editText.getText().toString())){
                return editText.getText().toString();
            }else {
                return editText.getText().toString();
            }
        }else  if (view instanceof AppCompatEditText ){
            AppCompatEditText editText= (AppCompatEditText) view ;
            if (!TextUtils.isEmpty(editText.getText().toString())){
                return editText.getText().toString() ;
            }else {
                return    editText.getText().toString();
            }
        }
        return  "" ;
    }
 /**
  * Reads its colors from the passed activity's resources, while the other overloads read this
  * activity's. If a color is missing, getColor throws before show(), so the exception is only
  * logged and no dialog appears.
  */
 public void  showMessage( AppCompatActivity activity , String title , String message , String operationButtonTitle ){
     try{
         // canceledOnTouchOutside(false) keeps a stray tap from closing the dialog, and
         // autoDismiss closes it once the button is pressed.
         new MaterialDialog.Builder(activity)
                 .title(title)
                 .content(message)
                 .positiveText(operationButtonTitle)
                 .positiveColor(activity.getResources().getColor(R.color.colorLightWhite))
                 .canceledOnTouchOutside(false)
                 .backgroundColor(activity.getResources().getColor(R.color.colorPrimary))
                 .titleColor(activity.getResources().getColor(R.color.colorLightWhite))
                 .contentColor(activity.getResources().getColor(R.color.colorLightWhite))
                 .autoDismiss(true)
                 .build()
                 .show();
     }catch (Resources.NotFoundException e) {
         e.printStackTrace();
     }

 }

  /**
   * Shows a fixed "Ok" button with no callback.
   */
  public void  showMessage( AppCompatActivity activity , String title , String message  ){
     try{
         new MaterialDialog.Builder(activity)
                 .title(title)
                 .content(message)
                 .canceledOnTouchOutside(false)
                 .positiveText("Ok")
                 .positiveColor(getResources().getColor(R.color.colorLightWhite))
                 .backgroundColor(getResources().getColor(R.color.colorPrimary))
                 .titleColor(getResources().getColor(R.color.colorLightWhite))
                 .contentColor(getResources().getColor(R.color.colorLightWhite))
                 .autoDismiss(true)
                 .build()
                 .show();
     }catch (Resources.NotFoundException e) {
         // If a color resource is missing, the message still reaches the user as a short Toast;
         // ""+message turns a null message into the text "null".
         Toast.makeText(activity, ""+message, Toast.LENGTH_SHORT).show();
         e.printStackTrace();
     }
 }

/**
 * Pressing "Ok" runs singleButtonCallback, and autoDismiss also closes the dialog, so the callback
 * does not need to dismiss it.
 */
public void  showMessage( AppCompatActivity activity , String title , String message , MaterialDialog.SingleButtonCallback singleButtonCallback  ){
     try{
         new MaterialDialog.Builder(activity)
                 .title(title)
                 .content(message)
                 .canceledOnTouchOutside(false)
                 .positiveText("Ok")
                 .positiveColor(getResources().getColor(R.color.colorLightWhite))
                 .backgroundColor(getResources().getColor(R.color.colorPrimary))
                 .titleColor(getResources().getColor(R.color.colorLightWhite))
                 .contentColor(getResources().getColor(R.color.colorLightWhite))
                 .onPositive(  singleButtonCallback  )
                 .autoDismiss(true)
                 .build()
                 .show();
     }catch (Resources.NotFoundException e) {
         e.printStackTrace();
     }

 }

   /**
    * Same as the callback overload above, but the caller chooses the positive button text.
    */
   public void  showMessage( AppCompatActivity activity , String title , String message , String positiveButtonTitle,  MaterialDialog.SingleButtonCallback singleButtonCallback  ){
     try{
         new MaterialDialog.Builder(activity)
                 .title(title)
                 .content(message)
                 .canceledOnTouchOutside(false)
                 .positiveText(positiveButtonTitle)
                 .positiveColor(getResources().getColor(R.color.colorLightWhite))
                 .backgroundColor(getResources().getColor(R.color.colorPrimary))
                 .titleColor(getResources().getColor(R.color.colorLightWhite))
                 .contentColor(getResources().getColor(R.color.colorLightWhite))
                 .onPositive(  singleButtonCallback)
                 .autoDismiss(true)
                 .build()
                 .show();
     }catch (Resources.NotFoundException e) {
         e.printStackTrace();
     }
 }


    /**
     * Two-button dialog in which each button runs its own callback and, through autoDismiss, also
     * closes the dialog.
     */
    public void  showMessage(  AppCompatActivity activity , String title , String message , String positiveButtonTitle , MaterialDialog.SingleButtonCallback positiveCallback  , String negativeButtonTitle , MaterialDialog.SingleButtonCallback negativeCallback  ){
        try{
            new MaterialDialog.Builder(activity)
                    .title(title)
                    .content(message)
                    .canceledOnTouchOutside(false)
                    .positiveText(positiveButtonTitle)
                    .positiveColor(getResources().getColor(R.color.colorLightWhite))
                    .negativeText(negativeButtonTitle)
                    .negativeColor(getResources().getColor(R.color.colorLightWhite))
                    .backgroundColor(getResources().getColor(R.color.colorPrimary))
                    .titleColor(getResources().getColor(R.color.colorLightWhite))
                    .contentColor(getResources().getColor(R.color.colorLightWhite))
                    .onPositive(  positiveCallback)
                    .onNegative(  negativeCallback)
                    .autoDismiss(true)
                    .build()
                    .show();
        }catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds but does not show an indeterminate spinner (progress(true, 0)), so the caller must
     * call show() on the returned dialog. This overload has no try block, so a missing color
     * resource reaches the caller as an exception.
     */
    public MaterialDialog  showProgress( AppCompatActivity activity , String title , String content , DialogInterface.OnDismissListener onDestroyListener) {
       progressDialog= new MaterialDialog.Builder(activity)
                .title(title)
                .titleColor(getResources().getColor(R.color.colorLightWhite))
                .content(content)
                .contentColor(getResources().getColor(R.color.colorAccent))
                .progress(true, 0)
                .widgetColorRes(R.color.colorLightWhite)
                .backgroundColor(getResources().getColor(R.color.colorPrimary))
                .canceledOnTouchOutside(false)
              .dismissListener(onDestroyListener)
                .autoDismiss(true)
                .build();
       return  progressDialog ;
    }
    /**
     * Any exception while building is logged and null is returned, so a caller must check for null
     * before calling show().
     */
    public MaterialDialog  showProgress( AppCompatActivity activity , String title , String content , DialogInterface.OnCancelListener onCancelListener,DialogInterface.OnDismissListener onDestroyListener){
       try{
           progressDialog= new MaterialDialog.Builder(activity)
                   .title(title)
                   .titleColor(getResources().getColor(R.color.colorLightWhite))
                   .content(content)
                   .contentColor(getResources().getColor(R.color.colorLightWhite))
                   .progress(true, 0)
                   .widgetColorRes(R.color.colorLightWhite)
                   .backgroundColor(getResources().getColor(R.color.colorPrimary))
                   .canceledOnTouchOutside(false)
                   .cancelListener(onCancelListener)
                   .dismissListener(onDestroyListener)
                   .autoDismiss(true)
                   .build();

           // Returning false leaves the key unconsumed, so it still goes through the dialog's
           // normal handling after the flag is set. The listener fires for both key down and key
           // up; setting the flag to true twice changes nothing.
           progressDialog.setOnKeyListener((dialog, keyCode, event) -> {
               if( keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                   //handle key event
                   shouldRejectPayload=true;
               }
               return false;
           });

           return  progressDialog ;
       }catch (Exception e){
           e.printStackTrace();
       }
        return null ;
    }

    public MaterialDialog getProgressDialog() {
        return progressDialog;
    }
}
