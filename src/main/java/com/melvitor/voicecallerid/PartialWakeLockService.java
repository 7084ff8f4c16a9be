package com.melvitor.voicecallerid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * Base for unbound services that hand each start intent to handleIntent. It holds a partial wake
 * lock named after the subclass from create and releases it on destroy if held.
 */
abstract public class PartialWakeLockService extends Service {
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;

	@Override
	public void onCreate()
	{
		super.onCreate();
		try
		{
			acquireWakeLock();
		}
		catch ( Throwable t )
		{
		}
	}

	
	/**
	 * Service is not Bound
	 */
	@Override
	public IBinder onBind( Intent intent ) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId)
	{
		handleIntent( intent );
		// After a sticky restart, handleIntent may receive a null intent.
		return Service.START_STICKY_COMPATIBILITY;
	}

	@Override
	public void onStart(final Intent intent, int startId)
	{
		super.onStart( intent, startId );
		handleIntent( intent );
	}

	abstract protected void handleIntent(final Intent intent);
	
	@Override
	public void onDestroy()
	{
		try
		{
			releaseWakeLock();
		}
		catch ( Throwable t )
		{
		}
		super.onDestroy();
	}

	private void acquireWakeLock()
	{
		// Both objects are created lazily and reused.
		if( powerManager == null ) {
			powerManager = ( PowerManager ) getSystemService( POWER_SERVICE );			
		}
		if( wakeLock == null ) {
			wakeLock = powerManager.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName() );
		}
		wakeLock.acquire();
	}

	private void releaseWakeLock()
	{
		releaseHeldLock();
		// Fields are cleared so a later create builds a new lock.
		wakeLock = null;
		powerManager = null;
	}

	private void releaseHeldLock()
	{
		if ( wakeLock != null && wakeLock.isHeld() )
		{
			wakeLock.release();
		}
	}

}
