package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melvitor.voicecallerid.R;

/**
 * Base of the ads' screens: a layout with a close button and a button that opens the donate
 * version's market page.
 */
public abstract class BaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();
		populateText();
		findViewById(Ids.CLOSE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findViewById(Ids.MARKET).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openMarket();
			}
		});
	}

	protected abstract void setupLayout();

	protected void populateText() {
		((Button) findViewById(Ids.CLOSE)).setText(R.string.close);
		((Button) findViewById(Ids.MARKET)).setText(R.string.donate);
	}

	/** Throws ActivityNotFoundException when no market app is installed. */
	protected void openMarket() {
		proceed(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melvitor.voicecallerid.donate")));
	}

	protected void proceed(Intent intent) {
		startActivity(intent);
		finish();
	}
}
