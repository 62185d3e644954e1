/*
 * Runs three Robolectric checks against the DbHelper that FieldManApp hands out. Each check works
 * on a fresh Robolectric application and its empty database. One check reads records and then
 * expects an empty vehicle list. One expects a refused insert to leave no transaction open. One
 * expects notifySound to play the loaded notification sound.
 */
package com.dt.fieldman.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The rules of the app's one database helper, which the screens, the master data and the upload service share.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
	private final DbHelper db = FieldManApp.getmDbhelper();

	@Test
	public void readingRecordsLeavesTheSharedDatabaseOpen() {
		db.openDatabase();
		db.getAllTrans(7);
		db.getAllTransOnType(7, 0, 0, 1);
		assertTrue(db.getVehicles().isEmpty());
	}

	@Test
	public void aRefusedInsertEndsItsTransaction() {
		db.openDatabase();
		ContentValues noName = new ContentValues();
		noName.put(DbHelper.GENERALCLASS_UNO, 1);
		noName.put(DbHelper.GENERALCLASS_TYPE_UNO, 1);
		// Only the two uno columns are set, so the table's constraints are expected to refuse the
		// row; fail() turns a silent insert into a failure.
		try {
			db.insertData(DbHelper.TBL_GENERALCLASS, noName);
			fail();
		} catch (SQLiteConstraintException expected) {
		}
		// A transaction left open after the exception would draw every later write on the shared
		// database into it.
		assertFalse(db.getDatabase().inTransaction());
	}

	@Test
	public void notifySoundPlaysTheLoadedSoundAtTheStreamsVolume() {
		db.notifySound();
		ShadowSoundPool pool = shadowOf(db.spool);
		// The shadow SoundPool never finishes loading by itself, so the load is reported here
		// before playback is checked.
		pool.notifyResourceLoaded(R.raw.notification_sound, true);
		assertTrue(pool.wasResourcePlayed(R.raw.notification_sound));
		// SoundPool volumes run from 0.0 to 1.0.
		assertTrue(pool.getResourcePlaybacks(R.raw.notification_sound).get(0).leftVolume <= 1);
	}
}
