package stubs;

import android.app.ActivityManager;
import android.content.ComponentName;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Stands in for the device's task list (ActivityManager.getRunningTasks, which BaseActivity's
 * TaskWatcher polls): while the program runs its task is in front, as on a phone, where
 * Robolectric's list is empty unless a test sets one. Registered in robolectric.properties.
 */
@Implements(ActivityManager.class)
public class DeviceActivityManager extends ShadowActivityManager {
	private static String packageName;

	@Override
	@Implementation
	protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
		List<ActivityManager.RunningTaskInfo> tasks = super.getRunningTasks(maxNum);
		if (!tasks.isEmpty())
			return tasks;
		if (packageName == null)
			packageName = RuntimeEnvironment.getApplication().getPackageName();
		// Only topActivity is set here; a device's RunningTaskInfo also carries baseActivity and
		// the activity counts.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(packageName, packageName + ".StartActivity");
		return List.of(top);
	}
}
