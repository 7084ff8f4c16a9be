/*
 * Speaks the caller's identity on incoming calls as a wake-lock service. Each start intent goes to
 * handleIntent, which skips everything when the donate version is installed, makes sure a TTS
 * speaker exists, then either builds and speaks the announcement or stops speech. The speaker
 * lives in ttsEngine, created by restartEngine and shut down in onDestroy; the static accessors
 * let other classes read or rebuild it for a given instance.
 */
package com.melvitor.voicecallerid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import unnamed.AppUtils;
import unnamed.CallerFilter;
import unnamed.CallerInfo;
import unnamed.CallerType;
import unnamed.Speaker;
import unnamed.TtsConfigManager;
import unnamed.TtsListener;
import unnamed.TtsSpeaker;
import unnamed.TtsSupport;
import unnamed.TtsSystemManager;

/**
 * Provides voice caller id (speech) on incoming phone calls
 */
public class SpeakService extends PartialWakeLockService
{

    /**
     * Stays null when AppUtils.updateStatus reports false, and every use checks for that.
     */
    private Speaker ttsEngine;

    public static Speaker getTtsEngine( SpeakService service ) {
    	return service.ttsEngine;
    }
    
    private boolean isDonateInstalled()
	{
		// True when this is the free package and the donate version shares its signature
		return 
		"com.melvitor.voicecallerid".equals( getPackageName() ) && 
		getPackageManager().checkSignatures( getPackageName(), "com.melvitor.voicecallerid.donate" ) == PackageManager.SIGNATURE_MATCH;
	}

    /**
     * Example: "555-1234" becomes "555, 1234" and then "5 5 5 ,   1 2 3 4 ", with each character
     * followed by a space so the engine reads digits one by one.
     */
    private static String spellOut( String value )
	{
		final String seperated = value.replace( "-", ", " );
		char[] chars = new char[seperated.length() * 2];
		for ( int i = 0 ; i < seperated.length() ; i++ )
		{
			// Put a space between each character
			chars[i*2] = seperated.charAt( i );
			chars[i*2+1] = ' ';
		}
		return new String( chars );
	}

    private final String buildSpokenText( String incomingNumber ) {
    	// The private-number string is the name used when no number is supplied.
    	final CallerInfo callerInfo = CallerInfo.lookup( this, incomingNumber, R.string.private_number );
        String result = null;			
	    // Returns null when the caller type is filtered out, and handleIntent then stays silent.
	    if( passesFilter( callerInfo.getType() ) ) {
				final boolean isSpelledOut = callerInfo.isNumberOnly();
				String callerId = callerInfo.getName();
				boolean unknown = TextUtils.isEmpty( callerId );
				if( !unknown ) {
					try {
						// The system's unknown-name string counts as no name.
						unknown = getString( android.R.string.unknownName ).equals( callerId );
					} catch (Throwable t) {}
				}
				if( unknown ) {
		            callerId = AppUtils.getUnknownCallerText( this );
		        } else {
		        	if( isSpelledOut ) {
		        		callerId = spellOut( PhoneNumberUtils.formatNumber( callerId ) );
		        	}
		        }
			// The configured prefix is always joined with a space before the name or spelled-out
			// number.
			result = AppUtils.getAnnouncementPrefix( this ) + " " + callerId;
		}
	    return result;
    }
    
    private boolean passesFilter( CallerType callerType ) {
		return new CallerFilter( this ).accepts( callerType );
    }

    public static void setEngineActive( SpeakService service, boolean active ) {
    	service.restartEngine( active );
    }

    /**
     * With force false an existing speaker is kept; with force true it is shut down and rebuilt.
     */
    private void restartEngine( boolean force ) {
		if ( ( ttsEngine != null ) ) {
    		if ( force ) {
    	    	ttsEngine.shutdown();
    			ttsEngine = null;
    		} else {
    			return;
    		}
    	}
		if( AppUtils.updateStatus( this ) ) {
			final TtsListener listener = new TtsListener( this );
			final TtsSystemManager ttsSystemManager = new TtsSystemManager( TtsSupport.createTts( this, listener ) );
			final TtsConfigManager ttsConfigManager = new TtsConfigManager( this );
			ttsEngine = new TtsSpeaker( this, ttsSystemManager, ttsConfigManager );
		}
    }
    
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Forcing ensures a fresh speaker for each new service instance.
		restartEngine( true );
	}
	
	@Override
	public void onDestroy()
	{
	    super.onDestroy();
		try {
			if( ttsEngine != null ) {
				ttsEngine.shutdown();
			}
		} catch(Exception e) {}
	}

	@Override
	final protected void handleIntent( Intent intent )
	{
        // A null intent makes the whole call a no-op, and so does an installed donate version.
        if ( ( intent != null ) && !isDonateInstalled() ) {
        	restartEngine( false );
            if ( ttsEngine != null ) {
            	final String action = intent.getAction();
				if ( "com.melvitor.voicecallerid.say_phone_action".equals( action ) )
                {
					final AudioManager audioManager = ( AudioManager ) getSystemService( Context.AUDIO_SERVICE );
					final String speak = buildSpokenText( intent.getStringExtra( "incoming_number" ) );
					// During a call the system stream is used instead of the configured one.
					final int streamType = ( ( audioManager.getMode() == AudioManager.MODE_IN_CALL ) ? AudioManager.STREAM_SYSTEM : AppUtils.getStreamType( this ) );
					if ( !TextUtils.isEmpty( speak ) )
					{
					    ttsEngine.speak( speak, null, null, streamType, AppUtils.getSpeechOptions( this ) );
						// speak only queues the text; play starts output.
						ttsEngine.play();
					}
                } else if ( "com.melvitor.voicecallerid.stop_phone_action".equals( action ) ) {
                	ttsEngine.stop( true );
                }
            }
        }
	}

	
}
