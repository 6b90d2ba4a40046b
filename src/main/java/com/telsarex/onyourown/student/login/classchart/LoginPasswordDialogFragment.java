/*
 * Shows a password dialog in one of two forms chosen at creation: a text field for login, or a
 * grid of eighteen picture buttons for password recovery, where up to two selected pictures make
 * up the password. Both forms end in attemptLogin, which builds the password string, shows the
 * progress bar by setting the submitted status and hands the password to the parent fragment's
 * submit listener. The parent reports a rejection back through resetFromFailedAttempt. In recovery
 * mode, LoadPasswordIconsTask builds the picture drawables off the UI thread and applies them one
 * by one, and each icon picks up any selection restored into mPasswordIconStates. The shared
 * status field gates input: while it is submitted, Go, Enter and icon clicks are ignored.
 */
package com.telsarex.onyourown.student.login.classchart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.StateSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.task.TaskUtil;
import com.telsarex.lazlibrary.ui.DialogFragmentCatch;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;

public class LoginPasswordDialogFragment extends DialogFragmentCatch
{
   // the two icon id -> button id mapping arrays have to match -- if both arrays are sorted the id's should automatically line up
   public static Integer[] passwordIconIds = {2131232080,
                                              R.drawable.password_icon_2,
                                              R.drawable.password_icon_3,
                                              R.drawable.password_icon_4,
                                              R.drawable.password_icon_5,
                                              R.drawable.password_icon_6,
                                              R.drawable.password_icon_7,
                                              R.drawable.password_icon_8,
                                              R.drawable.password_icon_9,
                                              R.drawable.password_icon_10,
                                              R.drawable.password_icon_11,
                                              R.drawable.password_icon_12,
                                              R.drawable.password_icon_13,
                                              R.drawable.password_icon_14,
                                              R.drawable.password_icon_15,
                                              R.drawable.password_icon_16,
                                              R.drawable.password_icon_17,
                                              R.drawable.password_icon_18};
   public static Integer[] passwordImageButtonIds = {R.id.p1,
                                                     R.id.p2,
                                                     R.id.p3,
                                                     R.id.p4,
                                                     R.id.p5,
                                                     R.id.p6,
                                                     R.id.p7,
                                                     R.id.p8,
                                                     R.id.p9,
                                                     R.id.p10,
                                                     R.id.p11,
                                                     R.id.p12,
                                                     R.id.p13,
                                                     R.id.p14,
                                                     R.id.p15,
                                                     R.id.p16,
                                                     R.id.p17,
                                                     R.id.p18};
   /**
    * Accessibility labels, indexed like the button ids; a selected button gets " selected"
    * appended to its label.
    */
   public static String[] altText = {"Rabbit",
                                     "Duck",
                                     "Fish",
                                     "Turtle",
                                     "Cat",
                                     "Lizard",
                                     "Car",
                                     "Truck",
                                     "Rocket",
                                     "Train",
                                     "Airplane",
                                     "Boat",
                                     "Strawberry",
                                     "Apple",
                                     "Carrot",
                                     "Banana",
                                     "Watermelon",
                                     "Spoon"
   };

   /**
    * Builds each picture button's drawable on a background thread and hands them to the UI thread
    * one at a time through publishProgress, so buttons swap their loading placeholder as each is
    * ready. The fragment is held through a WeakReference so a running task does not keep a closed
    * dialog reachable. Each UI-thread callback rechecks that the task is not cancelled and that
    * the fragment is still added with a view.
    */
   public static class LoadPasswordIconsTask extends AsyncTask<Object, Object, Object>
   {
      public WeakReference<LoginPasswordDialogFragment> mFragmentRef = null;

      public LoadPasswordIconsTask (LoginPasswordDialogFragment fragment)
      {
         mFragmentRef = new WeakReference<LoginPasswordDialogFragment>(fragment);
      }

      @Override
      public Object doInBackground(Object... params)
      {
         // The loop runs over the button ids and uses the same index into passwordIconIds, so both
         // arrays need the same length.
         for( int i = 0; i < passwordImageButtonIds.length ; i++ )
         {
            VectorDrawableCompat backgroundDrawableNormal = VectorDrawableCompat.create(LazApplication.getAppResources(), R.drawable.password_icon_background_normal, null);
            VectorDrawableCompat backgroundDrawableSelected = VectorDrawableCompat.create(LazApplication.getAppResources(), R.drawable.password_icon_background_selected, null);
            VectorDrawableCompat passwordIcon = VectorDrawableCompat.create(LazApplication.getAppResources(), passwordIconIds[i], null);

            // StateListDrawable uses the first state set that matches, so the selected entry has
            // to be added before the WILD_CARD entry. If the order were reversed, the wildcard
            // would match every state and the selected background would never show.
            StateListDrawable stateList = new StateListDrawable();
            stateList.addState(new int[] {android.R.attr.state_selected}, new LayerDrawable(new Drawable[] {backgroundDrawableSelected, passwordIcon} ));
            stateList.addState(StateSet.WILD_CARD, new LayerDrawable(new Drawable[] {backgroundDrawableNormal, passwordIcon}));

            // Sends the button index and its finished drawable to onProgressUpdate, which runs on
            // the UI thread.
            publishProgress(i, stateList);
         }

         return null;
      }

      // called on UI thread
      @Override
      public void onProgressUpdate(Object... values)
      {
         LoginPasswordDialogFragment fragment = (mFragmentRef == null ? null : mFragmentRef.get());

         // values 0: passwordButtonIdsIndex, 1: drawable to set as the image
         if( !isCancelled() && fragment != null && fragment.isAdded() && fragment.getView() != null )
         {
            int passwordButtonIdsIndex = (Integer) values[0];

            // Selection comes from mPasswordIconStates, which holds button view ids, so a
            // selection restored in onCreate reappears as soon as that button's picture loads.
            ImageView iv = (ImageView) fragment.getView().findViewById(passwordImageButtonIds[passwordButtonIdsIndex]);
            if( iv != null )
            {
               StateListDrawable combinedDrawable = (StateListDrawable) values[1];
               boolean selected = fragment.mPasswordIconStates.contains(iv.getId());
               iv.setSelected(selected);
               fragment.setPassIconPadding(iv, selected);
               // The icon click listener is attached only here, so a button reacts to taps through
               // it only after its picture has arrived.
               iv.setOnClickListener(fragment.mIconClickListener);

               iv.setContentDescription(selected ? altText[passwordButtonIdsIndex] + " selected" : altText[passwordButtonIdsIndex]);
               iv.setImageDrawable(combinedDrawable);
            }
         }
      }

      @Override
      public void onPostExecute(Object o)
      {
         LoginPasswordDialogFragment fragment = (mFragmentRef == null ? null : mFragmentRef.get());

         // Runs after the last icon is applied and re-evaluates Go, so a restored selection
         // enables it.
         if( !isCancelled() && fragment != null && fragment.isAdded() && fragment.getView() != null )
         {
            fragment.turnGoOnOff();
         }
      }
   }

   /**
    * Dialog types passed to newInstance and stored in mPasswordType; any other value gets the text
    * layout but neither branch of setup in onViewCreated.
    */
   private static final int DIALOG_TYPE_LOGIN = 1;
   private static final int DIALOG_TYPE_PASSWORD_RECOVERY = 2;
   /**
    * Only STATUS_SUBMITTED shows the progress bar and blocks further submissions and icon clicks;
    * the other two values are treated alike in this class.
    */
   private static final int STATUS_NONE = 0;
   private static final int STATUS_MESSAGE_DISPLAYED = 1;
   private static final int STATUS_SUBMITTED = 2;

   public int mPasswordType = 0;
   public String mTitle = null;
   /**
    * Ids of the currently selected picture buttons, kept in selection order. The click handler
    * keeps at most two and drops the oldest first. The set is saved and restored across
    * recreation.
    */
   public LinkedHashSet<Integer> mPasswordIconStates = new LinkedHashSet<Integer>();
   /**
    * Holds one of the STATUS_ values and is saved with the instance state, so the progress bar and
    * input gating survive recreation.
    */
   public int mStatus = 0;
   public PasswordDialogSubmitListener mPasswordDialogSubmitListener;
   public PasswordDialogClosedListener mPasswordDialogClosedListener;
   public OnPasswordIconClickListener mIconClickListener;

   public ClearMessageRunnable mClearMessageRunnable = new ClearMessageRunnable();
   /**
    * Bound to the main looper, so resetFromFailedAttempt can be called from any thread and still
    * touches views on the UI thread.
    */
   public Handler mHandler = new Handler(Looper.getMainLooper());

   public interface PasswordDialogSubmitListener
   {
      public void passwordSubmitted(DialogFragment dialog, String password);
   }

   public interface PasswordDialogClosedListener
   {
      public void passwordDialogClosed();
   }

   /**
    * Both listeners come only from the parent fragment. If the parent implements neither,
    * attemptLogin submits nothing and dismissal notifies no one.
    */
   @Override
   public void onAttach(Context context)
   {
      super.onAttach(context);

      Fragment parentFragment = getParentFragment();

      if( parentFragment instanceof PasswordDialogSubmitListener )
      {
         mPasswordDialogSubmitListener = (PasswordDialogSubmitListener) parentFragment;
      }

      if( parentFragment instanceof PasswordDialogClosedListener )
      {
         mPasswordDialogClosedListener = (PasswordDialogClosedListener) parentFragment;
      }
   }

   @Override
   public void onDismiss(DialogInterface dialog)
   {
      super.onDismiss(dialog);

      if( mPasswordDialogClosedListener != null )
      {
         mPasswordDialogClosedListener.passwordDialogClosed();
      }
   }

   /**
    * These keys match the ones read in onCreate; the selection set is stored as a Serializable,
    * which LinkedHashSet is.
    */
   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);

      outState.putInt("mPasswordType", mPasswordType);

      outState.putString("mTitle", mTitle);

      outState.putSerializable("mPasswordIconStates", mPasswordIconStates);

      outState.putInt("mStatus", mStatus);
   }

   /**
    * Only the type and the title travel as arguments; selection and status start empty and come
    * back only from saved state.
    */
   public static LoginPasswordDialogFragment newInstance(String title, int dialogType)
   {
      LoginPasswordDialogFragment f = new LoginPasswordDialogFragment();
      Bundle b = new Bundle();

      b.putInt("mPasswordType", dialogType);
      b.putString("mTitle", title);

      f.setArguments(b);

      return f;
   }

   /**
    * Sizes the window from the visible display frame. Recovery gets up to 400 dp in each
    * direction, capped by the visible height and width. Login caps only the width, at the smaller
    * of 400 dp and 80% of the visible width. For example, with a visible width of 600 px the login
    * cap is 480 px, so the width is 480 px unless 400 dp converts to fewer pixels.
    */
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState)
   {
      Dialog dialog = new Dialog(getActivity(), R.style.LazLibraryThemeDialog);

      Window window = dialog.getWindow();
      if( window != null )
      {
         Rect visibleFrameRect = new Rect();
         window.getDecorView().getWindowVisibleDisplayFrame(visibleFrameRect);

         WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
         // Copies the current attributes so that only the size fields set below change.
         lp.copyFrom(window.getAttributes());

         if( mPasswordType == DIALOG_TYPE_PASSWORD_RECOVERY )
         {
            // hardcode the size using the actual pixel size
            lp.height = Math.min(UIUtil.getPixelsFromDp(400), visibleFrameRect.height());
            lp.width = Math.min(UIUtil.getPixelsFromDp(400), visibleFrameRect.width());
            window.setAttributes(lp);
         }
         else
         {
            lp.width = Math.min(UIUtil.getPixelsFromDp(400), (int) (visibleFrameRect.width() * 0.8f));
            window.setAttributes(lp);
         }
      }

      return dialog;
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      // Saved state takes priority over arguments, so a recreated dialog keeps its selection and
      // status instead of starting over.
      if( savedInstanceState != null )
      {
         mPasswordType = savedInstanceState.getInt("mPasswordType");
         mTitle = savedInstanceState.getString("mTitle");
         mPasswordIconStates = (LinkedHashSet<Integer>)savedInstanceState.getSerializable("mPasswordIconStates");
         mStatus = savedInstanceState.getInt("mStatus");
      }
      else if( getArguments() != null )
      {
         mPasswordType = getArguments().getInt("mPasswordType");
         mTitle = getArguments().getString("mTitle");
      }
      setCancelable(true);
   }

   @Override
   public void onDestroyView()
   {
      // When the instance is retained, detaches the dismiss message from the dialog before the
      // view is torn down.
      if( (getDialog() != null) && getRetainInstance() )
      {
         getDialog().setDismissMessage(null);
      }
      super.onDestroyView();
   }

   /**
    * Called after a rejected submission. It posts to the main thread and moves the status out of
    * submitted, so the progress bar hides and Go, Enter and the icons accept input again. It then
    * shows the message as a long toast if the fragment is still attached to an activity.
    */
   public void resetFromFailedAttempt(final String message)
   {
      mHandler.post(new Runnable()
      {
         @Override
         public void run()
         {
            setStatus(getView(), STATUS_MESSAGE_DISPLAYED);

            // display toast
            if (getActivity() != null)
            {
               Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
         }
      });
   }

   /**
    * Records the status and cancels any pending ClearMessageRunnable so it cannot later overwrite
    * this status. It shows the progress bar only for STATUS_SUBMITTED. With a null view only the
    * field changes, and onViewCreated reapplies it later.
    */
   public final void setStatus(View view, int status)
   {
      mStatus = status;

      mHandler.removeCallbacks(mClearMessageRunnable);

      if( view != null )
      {
         ProgressBar progressbar = view.findViewById(R.id.progressBar);
         if( progressbar != null )
         {
            progressbar.setVisibility( status == STATUS_SUBMITTED ? View.VISIBLE : View.INVISIBLE);
         }
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      // Recovery uses the icon layout; every other type, login included, uses the text layout.
      return inflater.inflate(mPasswordType == DIALOG_TYPE_PASSWORD_RECOVERY ? R.layout.login_class_chart_password_dialog_icon
                                                                             : R.layout.login_class_chart_password_dialog_text, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);

      // Reapplies a restored status to the new view, so a dialog recreated in the middle of a
      // submission still shows its progress bar.
      setStatus(view, mStatus);

      TextView titleView = view.findViewById(R.id.pwdtitle);
      if( titleView != null )
      {
         titleView.setText(mTitle);
      }

      // make sounds quiet
      view.setSoundEffectsEnabled(false);

      // the actual dialog portion of the view knows to catch its own clicks (and do nothing, the equivalent of "return true" would do)
      // so any clicks that get here (to onClick) are clicks outside of the dialog, so cancel the dialog
      view.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View view)
         {
            dismiss();
         }
      });

      // Setting any click listener, even null, marks the view clickable, so taps on the inner
      // panel are consumed there and never reach the outer view's dismiss listener.
      View innerDialog = view.findViewById(R.id.innerdialog);
      innerDialog.setOnClickListener(null); // so we don't close when clicking on the dialog

      if( mPasswordType == DIALOG_TYPE_LOGIN )
      {
         // disable go if no text

         // the "final" is needed to reference this in the watcher below
         final EditText passwordEditText = view.findViewById(R.id.txtpword);
         // Re-evaluates Go on every edit, so it is enabled exactly when the trimmed text is
         // non-empty.
         passwordEditText.addTextChangedListener(new TextWatcher()
         {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
               turnGoOnOff();
            }
         });

         // Handles both hardware Enter and the keyboard's Go action. Enter submits on key down,
         // but only when nothing is already submitted and the trimmed text is non-empty. The Go
         // action submits when the field holds any characters.
         passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
         {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
               // when intercepting enter, both the action-down and the action-up have to be consumed
               if( event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER )
               {
                  if( event.getAction() == KeyEvent.ACTION_DOWN )
                  {
                     if( mStatus != STATUS_SUBMITTED && passwordEditText.getText().toString().trim().length() > 0 )
                     {
                        attemptLogin();
                     }
                     return true;
                  }
                  else if( event.getAction() == KeyEvent.ACTION_UP )
                  {
                     return true;
                  }
               }

               if( actionId == EditorInfo.IME_ACTION_GO )
               {
                  if( passwordEditText.getText().length() > 0 )
                  {
                     attemptLogin();
                  }
                  return true;
               }

               return false;
            }
         });
      }
      else if( mPasswordType == DIALOG_TYPE_PASSWORD_RECOVERY )
      {
         // status bar height related padding lets us cheat on the height of the dialog
         int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
         // getIdentifier returns 0 when the platform has no such resource, and then no top padding
         // is added.
         if( statusBarHeightId > 0 )
         {
            view.setPadding(0, getResources().getDimensionPixelSize(statusBarHeightId), 0, 0);
         }

         // Created before the icon task starts, because LoadPasswordIconsTask attaches this
         // listener to each button.
         mIconClickListener = new OnPasswordIconClickListener();

         // show the loading image on every password button
         for( int i = 0; i < passwordImageButtonIds.length ; i++ )
         {
            ImageView iv = (ImageView) view.findViewById(passwordImageButtonIds[i]);
            if( iv != null )
            {
               iv.setImageResource(R.drawable.password_icon_loading);
            }
         }

         // now that they are initialized we are going to add all of the icons to them
         TaskUtil.runTask(new LoadPasswordIconsTask(this));
      }

      // this is the default behavior
      view.findViewById(R.id.go).setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View clicked)
         {
            // Taps are ignored while a submission is pending. In login mode, focus moves back to
            // the password field before submitting.
            if( mStatus != STATUS_SUBMITTED )
            {
               if( mPasswordType == DIALOG_TYPE_LOGIN )
               {
                  View tPass = view.findViewById(R.id.txtpword);
                  if( tPass != null )
                  {
                     tPass.requestFocus();
                  }
               }

               attemptLogin();
            }
         }
      });

      // Cancel dismisses the dialog, which reaches onDismiss and the parent's closed listener.
      view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View view)
         {
            dismiss();
         }
      });

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);

      if( mPasswordType == DIALOG_TYPE_LOGIN )
      {
         Window window = getDialog().getWindow();
         if( window != null )
         {
            // Brings up the IME but does NOT adjust the dialog view layout, so the view stays behind the IME.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
         }
      }
      // Sets Go's initial state. In recovery mode the icons may still be loading, so
      // LoadPasswordIconsTask.onPostExecute evaluates it again.
      turnGoOnOff();
   }

   /**
    * Builds the password for the current type and passes it to the parent's submit listener;
    * without that listener nothing happens, not even the status change. A recovery password lists
    * the 1-based positions of the selected buttons, joined by underscores in array order rather
    * than selection order: selecting p7 and then p3 gives "3_7". A login password is the trimmed
    * text, or null when the view is gone.
    */
   public final void attemptLogin()
   {
      if( mPasswordDialogSubmitListener != null )
      {
         String password = null;
         View v = getView();

         if( mPasswordType != DIALOG_TYPE_LOGIN )
         {
           StringBuilder passArray = new StringBuilder();
           for( int j = 0; j < passwordImageButtonIds.length; j++ )
           {
              if( mPasswordIconStates.contains(passwordImageButtonIds[j]) )
              {
                 // The separator goes only between entries, so a single selection gives just its
                 // number, such as "5".
                 passArray.append(passArray.length() > 0 ? "_" : "");
                 passArray.append((j + 1));
              }
           }

           password = passArray.toString();
         }
         else
         {
            // guard against being disconnected from the view
            if( v != null && isAdded() )
            {
               password = ((EditText) v.findViewById(R.id.txtpword)).getText().toString().trim();
            }
         }

         // guard against being disconnected from the view
         if( v != null && isAdded() )
         {
            // Marks the dialog as submitted, which shows the progress bar and blocks further input
            // until the status is reset.
            setStatus(v, STATUS_SUBMITTED);
         }

         mPasswordDialogSubmitListener.passwordSubmitted(this, password);
      }
   }

   /**
    * Toggles a picture button and keeps the selection at two or fewer. Selecting a third button
    * deselects the first id in mPasswordIconStates, whose insertion order records the order of
    * selection.
    */
   public class OnPasswordIconClickListener implements View.OnClickListener
   {
      private OnPasswordIconClickListener()
      {
      }

      @Override
      public void onClick(View v)
      {
         View view = LoginPasswordDialogFragment.this.getView();

         if( view == null || !LoginPasswordDialogFragment.this.isAdded() )
         {
            return;
         }

         if( mStatus != STATUS_SUBMITTED ) // ignore clicks once submitted
         {
            boolean select = !v.isSelected();

            v.setSelected(select);
            LoginPasswordDialogFragment.this.setPassIconPadding(v, select);

            for( int j = 0; j < passwordImageButtonIds.length; j++ )
            {
               if( passwordImageButtonIds[j] == v.getId() )
               {
                  // set/reset content description
                  v.setContentDescription(select ? altText[j] + " selected" : altText[j]);
                  break;
               }
            }

            if( !select ) // turning off
            {
               mPasswordIconStates.remove(v.getId());
               for( int j = 0; j < passwordImageButtonIds.length; j++ )
               {
                  if( passwordImageButtonIds[j] == v.getId() )
                  {
                     v.setContentDescription(altText[j]);
                     break;
                  }
               }
            }
            else
            {
               mPasswordIconStates.add(v.getId());
               // For example, selecting p1, p5 and then p9 leaves the set as {p1, p5, p9}. The
               // first id iterated is p1, so p1 is turned off and the set becomes {p5, p9}.
               if( mPasswordIconStates.size() > 2 )
               {
                  // turn the oldest selected icon off
                  int off = mPasswordIconStates.iterator().next();
                  view.findViewById(off).setSelected(false);
                  LoginPasswordDialogFragment.this.setPassIconPadding(view.findViewById(off), false);

                  // press and release the icon to refresh its drawable state
                  view.findViewById(off).setPressed(true);
                  view.findViewById(off).setPressed(false);
                  // Removing the id keeps the set in step with the views, so turnGoOnOff below
                  // sees the updated count.
                  mPasswordIconStates.remove(off);
                  for( int j = 0; j < passwordImageButtonIds.length; j++ )
                  {
                     if( passwordImageButtonIds[j] == off )
                     {
                        view.findViewById(off).setContentDescription(altText[j]);
                        break;
                     }
                  }
               }
            }

            // Go is recomputed after every toggle, so deselecting the last picture disables it.
            LoginPasswordDialogFragment.this.turnGoOnOff();
         }
      }
   }

   /**
    * Enables Go at full opacity when there is enough input; otherwise it disables Go and dims it
    * to alpha 80 of 255. Login needs non-blank text and recovery needs at least one selected
    * picture; any other type never enables Go. Does nothing when no view is attached.
    */
   public void turnGoOnOff()
   {
      View view = LoginPasswordDialogFragment.this.getView();

      if( view == null || !LoginPasswordDialogFragment.this.isAdded() )
      {
         return;
      }

      boolean enough = false;

      if( mPasswordType == DIALOG_TYPE_LOGIN )
      {
         enough = ((EditText) view.findViewById(R.id.txtpword)).getText().toString().trim().length() > 0;
      }
      else if( mPasswordType == DIALOG_TYPE_PASSWORD_RECOVERY )
      {
         // go is enabled if at least one picture is selected
         enough = mPasswordIconStates.size() > 0;
      }

      ImageView go = view.findViewById(R.id.go);

      go.setEnabled(enough);
      go.setImageAlpha(enough ? 255 : 80);
   }

   /**
    * A selected button gets 1 dp of padding and an unselected one 4 dp, which leaves more room for
    * a selected picture inside its background.
    */
   public final void setPassIconPadding(View v, boolean select)
   {
      int padding = UIUtil.getPixelsFromDp(select ? 1 : 4);
      v.setPadding(padding, padding, padding, padding);
   }

   /**
    * Returns the status to STATUS_NONE and so hides the progress bar; setStatus also cancels any
    * other pending post of this runnable.
    */
   public class ClearMessageRunnable implements Runnable
   {
      @Override
      public void run()
      {
         setStatus(getView(), STATUS_NONE);
      }
   }
}
