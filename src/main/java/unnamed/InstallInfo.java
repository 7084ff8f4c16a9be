package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class InstallInfo {
	/** When this app was first installed, in milliseconds since the epoch (SDK 9 and later). */
	public static long getFirstInstallTime(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
	}
}
