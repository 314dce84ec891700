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

import e.j_2;
import e.k_2;

import e2.g_2;

import i.f_2;

import i0.x0_2;

import app.dialog.a_2;

import xyz.fendator.calculator.R;
import xyz.fendator.calculator.SettingsPage;

/**
 * Alert dialog builder whose window background is a shape filled with the theme's surface color
 * and drawn inside insets taken from the dialog style.
 */
public final class MaterialAlertDialog extends j_2 {

  public final Rect insets;
  public final g_2 background;

  public MaterialAlertDialog(SettingsPage settingsPage) {
    super(createThemedContext(settingsPage), resolveThemeResId(settingsPage));
    Context context = ((e.f_2) b).a;
    Resources.Theme theme = context.getTheme();
    TypedArray alertDialogA =
        l2.b_2.G(
            context,
            null,
            k1.a_2.k,
            R.attr.alertDialogStyle,
            R.style.MaterialAlertDialog_MaterialComponents);
    // Each inset comes from the dialog style and falls back to its dimension resource when the
    // style leaves it unset. The first argument is a position in k1.a_2.k, so it must follow that
    // array's order.
    int backgroundInsetStart =
        alertDialogA.getDimensionPixelSize(
            2,
            context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
    int backgroundInsetTop =
        alertDialogA.getDimensionPixelSize(
            3,
            context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
    int backgroundInsetEnd =
        alertDialogA.getDimensionPixelSize(
            1,
            context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
    int backgroundInsetBottom =
        alertDialogA.getDimensionPixelSize(
            0,
            context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
    // Recycle only after the last read, because a recycled TypedArray must not be read again.
    alertDialogA.recycle();
    // The Rect holds absolute left and right, so start and end swap in right-to-left layouts.
    // Example: start 24 and end 16 give left 16 and right 24.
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
    TypedValue surfaceColorTypedValue =
        c2.a_2.p0(context, R.attr.colorSurface, MaterialAlertDialog.class.getCanonicalName());
    int backgroundColor;
    // A non-zero resourceId means the attribute points at a color resource, which must be
    // resolved. Otherwise data holds the color value itself.
    if (surfaceColorTypedValue.resourceId != 0) {
      backgroundColor = y.b_2.b(context, surfaceColorTypedValue.resourceId);
    } else {
      backgroundColor = surfaceColorTypedValue.data;
    }
    g_2 background =
        new g_2(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
    background.i(context);
    background.l(ColorStateList.valueOf(backgroundColor));
    // dialogCornerRadius exists only from API 28.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      TypedValue dialogCornerRadiusTypedValue = new TypedValue();
      theme.resolveAttribute(
          android.R.attr.dialogCornerRadius, dialogCornerRadiusTypedValue, true);
      float dialogCornerRadius =
          dialogCornerRadiusTypedValue.getDimension(context.getResources().getDisplayMetrics());
      // Only a non-negative dimension replaces the corners. Any other value keeps the shape from
      // the dialog style.
      if (dialogCornerRadiusTypedValue.type == TypedValue.TYPE_DIMENSION
          && dialogCornerRadius >= 0) {
        background.setShapeAppearanceModel(background.a.a.e(dialogCornerRadius));
      }
    }
    this.background = background;
  }

  /**
   * Wraps the style context in the materialAlertDialogTheme overlay when that attribute resolves
   * to a non-zero id. A missing attribute and id 0 both skip the wrap.
   */
  private static Context createThemedContext(SettingsPage settingsPage) {
    TypedValue themeAttrTypedValue = c2.a_2.l0(settingsPage, R.attr.materialAlertDialogTheme);
    int themeOverlayId = 0;
    if (themeAttrTypedValue != null) {
      themeOverlayId = themeAttrTypedValue.data;
    }
    Context overlay =
        c2.a_2.C0(settingsPage, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
    return themeOverlayId != 0
        ? new f_2(overlay, themeOverlayId)
        : overlay;
  }

  /**
   * Must agree with createThemedContext: it reads the same attribute and gives 0 when the
   * attribute is absent.
   */
  private static int resolveThemeResId(SettingsPage settingsPage) {
    TypedValue themeAttrTypedValue = c2.a_2.l0(settingsPage, R.attr.materialAlertDialogTheme);
    return themeAttrTypedValue == null ? 0 : themeAttrTypedValue.data;
  }

  /**
   * After the dialog is built, its window background becomes the shape inside the stored insets.
   * The touch listener gets the same Rect.
   */
  @Override
  public final k_2 a() {
    k_2 dialog = super.a();
    Window window = dialog.getWindow();
    View dialogView = window.getDecorView();
    g_2 background = this.background;
    if (background instanceof g_2) {
      background.k(x0_2.f(dialogView));
    }
    window.setBackgroundDrawable(
        new InsetDrawable(
            background,
            insets.left,
            insets.top,
            insets.right,
            insets.bottom));
    dialogView.setOnTouchListener(
        new a_2(
            dialog,
            insets));
    return dialog;
  }
}
