/*
 * Lets the user pick one of six fonts. Each row is drawn in its own typeface, and the "FONT_APP"
 * preferences store the choice as a number from 1 to 6. onCreate builds the rows, keeps their
 * checkboxes in fields and checks the row for the stored number. onClick later uses those
 * checkboxes: a tap checks the tapped row, saves its number, and then posts a DismissRunnable that
 * closes the dialog 250 ms later. A fontIndex of -1 reads and writes the app-wide key "FONT". Any
 * other index uses its own key "FONT"+fontIndex.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.speed.quickly.sms.messenger.R;

public class FontChooserDialog extends Dialog implements View.OnClickListener {

	public Context context;
	/**
	 * -1 selects the app-wide key "FONT". Any other value selects "FONT" followed by the number,
	 * so 3 reads and writes "FONT3".
	 */
	public int fontIndex = -1;
	/**
	 * The six checkbox fields are assigned in onCreate and read by onClick. Both keep exactly one
	 * of them checked whenever the number involved is 1 to 6.
	 */
	public CheckBox font1CheckBox;
	public CheckBox font2CheckBox;
	public CheckBox font3CheckBox;
	public CheckBox font4CheckBox;
	public CheckBox font5CheckBox;
	public CheckBox font6CheckBox;

	/**
	 * The context supplies the assets, string resources and preferences used by every font lookup
	 * here.
	 */
	public FontChooserDialog(Context context, int fontIndex) {
		super(context);
		this.context = context;
		this.fontIndex = fontIndex;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this must
		// precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_font_chooser);
		// A transparent window background means only what the layout itself draws is visible
		// around the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Each typeface is loaded from an asset path kept in the string resources font1 to font6,
		// so row N is always shown in font N.
		Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font1));
		Typeface typeface2 = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font2));
		Typeface typeface3 = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font3));
		Typeface typeface4 = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font4));
		Typeface typeface5 = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font5));
		Typeface typeface6 = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font6));

		// The title takes no typeface here. The switch below gives it the typeface of the stored
		// font.
		TextView title = (TextView) findViewById(R.id.txtDialogSetFontTittle);
		RelativeLayout font1Btn = (RelativeLayout) findViewById(R.id.btnFont1);
		// All six rows share this dialog's onClick, which tells them apart by view id.
		font1Btn.setOnClickListener  (this);
		TextView font1Text = (TextView) findViewById(R.id.txtFont1);
		font1Text.setTypeface(typeface1);

		font1CheckBox = (CheckBox) findViewById(R.id.cbxFont1);

		RelativeLayout font2Btn = (RelativeLayout) findViewById(R.id.btnFont2);
		font2Btn.setOnClickListener   (this);
		TextView font2Text = (TextView) findViewById(R.id.txtFont2);
		font2Text.setTypeface(typeface2);

		font2CheckBox = (CheckBox) findViewById(R.id.cbxFont2);

		RelativeLayout font3Btn = (RelativeLayout) findViewById(R.id.btnFont3);
		font3Btn.setOnClickListener   (this);
		TextView font3Text = (TextView) findViewById(R.id.txtFont3);
		font3Text.setTypeface(typeface3);

		font3CheckBox = (CheckBox) findViewById(R.id.cbxFont3);

		RelativeLayout font4Btn = (RelativeLayout) findViewById(R.id.btnFont4);
		font4Btn.setOnClickListener   (this);
		TextView font4Text = (TextView) findViewById(R.id.txtFont4);
		font4Text.setTypeface(typeface4);

		font4CheckBox = (CheckBox) findViewById(R.id.cbxFont4);

		RelativeLayout font5Btn = (RelativeLayout) findViewById(R.id.btnFont5);
		font5Btn.setOnClickListener   (this);
		TextView font5Text = (TextView) findViewById(R.id.txtFont5);
		font5Text.setTypeface(typeface5);

		font5CheckBox = (CheckBox) findViewById(R.id.cbxFont5);

		RelativeLayout font6Btn = (RelativeLayout) findViewById(R.id.btnFont6);
		font6Btn.setOnClickListener   (this);
		TextView font6Text = (TextView) findViewById(R.id.txtFont6);
		font6Text.setTypeface(typeface6);

		font6CheckBox = (CheckBox) findViewById(R.id.cbxFont6);

		// without a font of its own the dialog shows the app-wide font
		int fontCode = fontIndex == -1 ? context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1) :
				context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT"+fontIndex, -1) == -1 ?
				context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1) :
				context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT"+fontIndex, 1);

		// Example: fontIndex 2 with no "FONT2" saved and "FONT" holding 5 gives fontCode 5, so
		// only box 5 is checked and the title uses typeface5. A stored number outside 1 to 6
		// matches no case, leaving every box unchecked and the title in its layout font.
		switch (fontCode) {
			case 1:
				font1CheckBox.setChecked(true);
				font2CheckBox.setChecked(false);
				font3CheckBox.setChecked(false);
				font4CheckBox.setChecked(false);
				font5CheckBox.setChecked(false);
				font6CheckBox.setChecked(false);
				title.setTypeface(typeface1);
				break;
			case 2:
				font1CheckBox.setChecked(false);
				font2CheckBox.setChecked(true);
				font3CheckBox.setChecked(false);
				font4CheckBox.setChecked(false);
				font5CheckBox.setChecked(false);
				font6CheckBox.setChecked(false);
				title.setTypeface(typeface2);
				break;
			case 3:
				font1CheckBox.setChecked(false);
				font2CheckBox.setChecked(false);
				font3CheckBox.setChecked(true);
				font4CheckBox.setChecked(false);
				font5CheckBox.setChecked(false);
				font6CheckBox.setChecked(false);
				title.setTypeface(typeface3);
				break;
			case 4:
				font1CheckBox.setChecked(false);
				font2CheckBox.setChecked(false);
				font3CheckBox.setChecked(false);
				font4CheckBox.setChecked(true);
				font5CheckBox.setChecked(false);
				font6CheckBox.setChecked(false);
				title.setTypeface(typeface4);
				break;
			case 5:
				font1CheckBox.setChecked(false);
				font2CheckBox.setChecked(false);
				font3CheckBox.setChecked(false);
				font4CheckBox.setChecked(false);
				font5CheckBox.setChecked(true);
				font6CheckBox.setChecked(false);
				title.setTypeface(typeface5);
				break;
			case 6:
				font1CheckBox.setChecked(false);
				font2CheckBox.setChecked(false);
				font3CheckBox.setChecked(false);
				font4CheckBox.setChecked(false);
				font5CheckBox.setChecked(false);
				font6CheckBox.setChecked(true);
				title.setTypeface(typeface6);
				break;

		}
	}

	@Override
	public void onClick(View v) {
		// Each case unchecks the other five before saving, so the boxes stay mutually exclusive.
		// The title's typeface is not changed on a click.
		switch (v.getId()) {
			case R.id.btnFont1:
				font1CheckBox.setChecked(true);
				font2CheckBox.setChecked(false);
				font3CheckBox.setChecked(false);
				font4CheckBox.setChecked(false);
				font5CheckBox.setChecked(false);
				font6CheckBox.setChecked(false);
				// With fontIndex -1 the app-wide "FONT" is overwritten. Otherwise only this
				// index's key changes, so fontIndex 2 and row 4 stores "FONT2" = 4. apply()
				// updates the in-memory preferences at once and writes to disk in the background.
				if (fontIndex == -1) {
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT", 1).apply();
				} else {
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT"+fontIndex, 1).apply();
				}
				break;
			case R.id.btnFont2:
				font1CheckBox.setChecked(false);
				font2CheckBox.setChecked(true);
				font3CheckBox.setChecked(false);
				font4CheckBox.setChecked(false);
				font5CheckBox.setChecked(false);
				font6CheckBox.setChecked(false);
				if (fontIndex == -1) {
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT", 2).apply();
				} else {
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT"+fontIndex, 2).apply();
				}
				break;
			case R.id.btnFont3:
				font1CheckBox.setChecked(false);
				font2CheckBox.setChecked(false);
				font3CheckBox.setChecked(true);
				font4CheckBox.setChecked(false);
				font5CheckBox.setChecked(false);
				font6CheckBox.setChecked(false);
				if (fontIndex == -1) {
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT", 3).apply();
				} else {
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT"+fontIndex, 3).apply();
				}
				break;
			case R.id.btnFont4:
				font1CheckBox.setChecked(false);
				font2CheckBox.setChecked(false);
				font3CheckBox.setChecked(false);
				font4CheckBox.setChecked(true);
				font5CheckBox.setChecked(false);
				font6CheckBox.setChecked(false);
				if (fontIndex == -1) {
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT", 4).apply();
				} else {
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT"+fontIndex, 4).apply();
				}
				break;
			case R.id.btnFont5:
				font1CheckBox.setChecked(false);
				font2CheckBox.setChecked(false);
				font3CheckBox.setChecked(false);
				font4CheckBox.setChecked(false);
				font5CheckBox.setChecked(true);
				font6CheckBox.setChecked(false);
				if (fontIndex == -1) {
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT", 5).apply();
				} else {
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT"+fontIndex, 5).apply();
				}
				break;
			case R.id.btnFont6:
				font1CheckBox.setChecked(false);
				font2CheckBox.setChecked(false);
				font3CheckBox.setChecked(false);
				font4CheckBox.setChecked(false);
				font5CheckBox.setChecked(false);
				font6CheckBox.setChecked(true);
				if (fontIndex == -1) {
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT", 6).apply();
				} else {
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT"+fontIndex, 6).apply();
				}
				break;
		}

		// The 250 ms delay lets the newly checked box be seen before the dialog closes. A click
		// whose id matches no case still reaches this line and dismisses.
		new Handler().postDelayed(new DismissRunnable(this), 250);
	}
}
