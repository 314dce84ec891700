/*
 * Handles clicks on About page views, with the action chosen by the index fixed when the listener
 * is built. Index 0 closes the page, 1 opens the app's store listing, 2 opens the privacy page,
 * and any other index opens the terms page through a VIEW intent.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import xyz.fendator.calculator.AboutPage;

public final class AboutPageClickListener implements android.view.View.OnClickListener {
  public final int index;
  public final AboutPage page;
  
  public AboutPageClickListener(AboutPage aboutPage, int index) {
    this.index = index;
    this.page = aboutPage;
  }
  
  @Override
  public final void onClick(View view) {
    int i = this.index;
    AboutPage aboutPage = this.page;
    switch (i) {
      // Any index outside 0 to 2 lands here.
      default: {
        aboutPage.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://docs.example/calculator/terms/")));
        break;
      }
      case 2: {
        aboutPage.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://docs.example/calculator/privacy/")));
        break;
      }
      case 1: {
        aboutPage.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=xyz.fendator.calculator")));
        break;
      }
      case 0: {
        aboutPage.finish();
        break;
      }
    }
  }
}
