/*
 * Builds an AlertDialog whose window background is a Material shape drawable set in from the
 * window edges. The constructor works everything out from the SettingsPage it is given. It wraps a
 * themed context, reads four insets from the dialog style with start and end swapped for
 * right-to-left layouts, takes the fill from colorSurface and, from API 28, takes a corner size
 * from dialogCornerRadius. It keeps the results in the two final fields. create() then puts the
 * inset drawable on the dialog window and a touch listener with the same insets on its decor view.
 */
package app.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.dialog.InsetDialogOnTouchListener;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import xyz.fendator.calculator.R;
import xyz.fendator.calculator.SettingsPage;

public final class MaterialAlertDialog extends AlertDialog.Builder {

  /**
   * Holds left, top, right and bottom in pixels, already in physical order after the right-to-left
   * swap. create() passes it to both the InsetDrawable and the touch listener.
   */
  public final Rect insets;
  public final MaterialShapeDrawable background;

  public MaterialAlertDialog(SettingsPage settingsPage) {
    // Both helpers resolve materialAlertDialogTheme on settingsPage. When that attribute is not
    // set, the theme id passed up is 0.
    super(createThemedContext(settingsPage), resolveThemeResId(settingsPage));
    Context context = getContext();
    Resources.Theme theme = context.getTheme();
    TypedArray alertDialogA =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            null,
            com.google.android.material.R.styleable.MaterialAlertDialog,
            R.attr.alertDialogStyle,
            R.style.MaterialAlertDialog_MaterialComponents);
    // Each inset comes from the dialog style and falls back to its dimension resource when the
    // style leaves it unset. The first argument is the attribute's named index in the styleable,
    // since aapt sets the order of that array.
    int backgroundInsetStart =
        alertDialogA.getDimensionPixelSize(
            com.google.android.material.R.styleable.MaterialAlertDialog_backgroundInsetStart,
            context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
    int backgroundInsetTop =
        alertDialogA.getDimensionPixelSize(
            com.google.android.material.R.styleable.MaterialAlertDialog_backgroundInsetTop,
            context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
    int backgroundInsetEnd =
        alertDialogA.getDimensionPixelSize(
            com.google.android.material.R.styleable.MaterialAlertDialog_backgroundInsetEnd,
            context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
    int backgroundInsetBottom =
        alertDialogA.getDimensionPixelSize(
            com.google.android.material.R.styleable.MaterialAlertDialog_backgroundInsetBottom,
            context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
    alertDialogA.recycle();
    // The insets are stored as left and right, so in right-to-left layouts start and end trade
    // places. With start 24 and end 16, left becomes 16 and right becomes 24.
    if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      int tmp = backgroundInsetStart;
      backgroundInsetStart = backgroundInsetEnd;
      backgroundInsetEnd = tmp;
    }
    this.insets =
        new Rect(
            backgroundInsetStart,
            backgroundInsetTop,
            backgroundInsetEnd,
            backgroundInsetBottom);
    // This call throws when the theme defines no colorSurface. A value that points at a colour
    // resource has a non-zero resourceId and is loaded from that resource; a literal colour comes
    // straight from data.
    TypedValue surfaceColorTypedValue =
        MaterialAttributes.resolveTypedValueOrThrow(context, R.attr.colorSurface, MaterialAlertDialog.class.getCanonicalName());
    int backgroundColor;
    if (surfaceColorTypedValue.resourceId != 0) {
      backgroundColor = ContextCompat.getColor(context, surfaceColorTypedValue.resourceId);
    } else {
      backgroundColor = surfaceColorTypedValue.data;
    }
    // Reads its shape appearance from the same dialog style and default style as the insets.
    MaterialShapeDrawable background =
        new MaterialShapeDrawable(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
    // Sets up the elevation overlay from the theme. The elevation it works with is copied from the
    // decor view in create().
    background.initializeElevationOverlay(context);
    background.setFillColor(ColorStateList.valueOf(backgroundColor));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      TypedValue dialogCornerRadiusTypedValue = new TypedValue();
      theme.resolveAttribute(
          android.R.attr.dialogCornerRadius, dialogCornerRadiusTypedValue, true);
      float dialogCornerRadius =
          dialogCornerRadiusTypedValue.getDimension(context.getResources().getDisplayMetrics());
      // An unresolved attribute leaves type at its default. A value that is not a dimension, or is
      // negative, is ignored, so the corners from the style stay.
      if (dialogCornerRadiusTypedValue.type == TypedValue.TYPE_DIMENSION
          && dialogCornerRadius >= 0) {
        background.setShapeAppearanceModel(background.getShapeAppearanceModel().withCornerSize(dialogCornerRadius));
      }
    }
    this.background = background;
  }

  private static Context createThemedContext(SettingsPage settingsPage) {
    TypedValue themeAttrTypedValue = MaterialAttributes.resolve(settingsPage, R.attr.materialAlertDialogTheme);
    int themeOverlayId = 0;
    // A null result means the attribute is absent, and a theme id of 0 then skips the extra
    // wrapper.
    if (themeAttrTypedValue != null) {
      themeOverlayId = themeAttrTypedValue.data;
    }
    Context overlay =
        MaterialThemeOverlay.wrap(settingsPage, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
    // The ContextThemeWrapper lays the dialog theme over the Material overlay context, so its
    // values win wherever both define one.
    return themeOverlayId != 0
        ? new ContextThemeWrapper(overlay, themeOverlayId)
        : overlay;
  }

  private static int resolveThemeResId(SettingsPage settingsPage) {
    TypedValue themeAttrTypedValue = MaterialAttributes.resolve(settingsPage, R.attr.materialAlertDialogTheme);
    return themeAttrTypedValue == null ? 0 : themeAttrTypedValue.data;
  }

  @Override
  public final AlertDialog create() {
    // super.create() has to run first, because the window and its decor view belong to the dialog
    // it builds.
    AlertDialog dialog = super.create();
    Window window = dialog.getWindow();
    View dialogView = window.getDecorView();
    background.setElevation(ViewCompat.getElevation(dialogView));
    window.setBackgroundDrawable(
        new InsetDrawable(
            background,
            insets.left,
            insets.top,
            insets.right,
            insets.bottom));
    // The listener gets the same insets as the drawable, so both agree on where the visible
    // background lies inside the window.
    dialogView.setOnTouchListener(
        new InsetDialogOnTouchListener(
            dialog,
            insets));
    return dialog;
  }
}
