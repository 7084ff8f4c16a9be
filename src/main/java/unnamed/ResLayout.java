package unnamed;

import com.melvitor.voicecallerid.R;

/** Layouts of the app. */
public final class ResLayout {
	public static final int main = R.layout.main;
}
