package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvitor.infrastructure.eula.EulaActivity;

/** The setup that the app needs before it works: the accepted EULA. */
public final class SetupManager {

	/** The listener learns at once if the EULA was accepted before, else once the user answers. */
	public static void start(Activity activity, final SetupListener listener) {
		if (EulaHelper.isAccepted(activity)) {
			listener.onResult(true);
		} else {
			EulaHelper.show(activity, new EulaListener() {
				@Override
				public void onEulaResponse(boolean accepted) {
					listener.onResult(accepted);
				}
			});
		}
	}

	public static void showLicense(Activity activity) {
		activity.startActivity(new Intent(activity, EulaActivity.class));
	}

	public static boolean isTtsInstalled(Context context) {
		return InstallHelper.isInstalled(context);
	}
}
