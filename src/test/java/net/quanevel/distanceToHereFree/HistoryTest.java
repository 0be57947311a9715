/*
 * Tests history storage across the main screen and HistoryActivity, and also the database upgrade.
 * After two calculations, the list is expected to hold a purchase notice plus only the latest
 * record; the list's context menu can delete that record, Back removes nothing, and clearing
 * history needs a confirmation. With prefHistory off, nothing is stored. A hand-built version-3
 * database must upgrade so that its id column becomes the record id.
 */
package net.quanevel.distanceToHereFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import mapsstub.MapsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class HistoryTest extends AppTest {

	@Test
	public void historyListsTheNoticeAndLatestResultAndItsMenuDeletesOrClears() {
		MapsServer.start();
		DistanceToHereFree main = start();
		calculate(main, "Paris, France", "Lyon, France", R.id.drive, R.id.km);
		// Two results are calculated, but only this second one is expected in the list.
		calculate(main, "Rome, Italy", "Milan, Italy", R.id.walk, R.id.km);

		shadowOf(main).clickMenuItem(R.id.menu_history);
		// Robolectric does not start the history screen itself; it is built from the intent that
		// the menu click queued.
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		ListView list = history.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the notice rather than a record, and its text is held in the distance view.
		assertEquals("Purchase the full version to store more records!", row(list, 0, R.id.distance));
		assertEquals("Orig: Rome, Italy", row(list, 1, R.id.orig));
		assertEquals("Dest: Milan, Italy", row(list, 1, R.id.dest));
		assertTrue(row(list, 1, R.id.method).startsWith("walking - "));
		// The distance row is a whole number of km, then " - " and the duration, such as "392 km -
		// 3 days 6 hours".
		assertTrue(row(list, 1, R.id.distance).matches("\\d+ km - .+"));

		// Deleting position 1 removes the record and leaves the notice.
		history.onContextItemSelected(contextItem(R.id.delete, 1));
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(history.onContextItemSelected(contextItem(R.id.back, 0)));
		assertEquals(1, list.getAdapter().getCount());
		history.onContextItemSelected(contextItem(R.id.clearHist, 0));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void nothingIsStoredWhenPrefHistoryIsOff() {
		MapsServer.start();
		// commit writes synchronously, so the preference is in place before the activity reads it.
		prefs().edit().putBoolean("prefHistory", false).commit();
		DistanceToHereFree main = start();
		// The result is still shown; only storing it is skipped.
		assertTrue(calculate(main, "Paris, France", "Lyon, France", R.id.drive, R.id.km).endsWith("mins"));

		assertEquals(0, new HistoryDatabase(main).getRecordCount());
	}

	@Test
	public void upgradeMovesVersion3IdsToRecordId() {
		Context context = RuntimeEnvironment.getApplication();
		// The file name must match the one HistoryDatabase opens, or no upgrade would run on this
		// table.
		File file = context.getDatabasePath("DTHFREE_HIST_DB");
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE HISTORY(_id INTEGER PRIMARY KEY, id INTEGER, origin TEXT, destination TEXT, "
				+ "method TEXT, distance TEXT, ts TEXT)");
		ContentValues values = new ContentValues();
		values.put("id", 2);
		values.put("origin", "Paris");
		db.insert("HISTORY", null, values);
		// Version 3 marks the old layout. The single row gets _id 1 and id 2, and the asserts
		// expect 2 as the record id after the upgrade.
		db.setVersion(3);
		db.close();

		HistoryDatabase history = new HistoryDatabase(context);
		assertEquals("Paris", history.getRecord(2).origin);
		assertEquals(2, history.getAllRecords().get(0).id);
	}

	private static String row(ListView list, int position, int viewId) {
		// A null convertView makes the adapter inflate a fresh row for each call.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(viewId)).getText().toString();
	}

	/**
	 * The override gives the item an AdapterContextMenuInfo carrying the list position, as a long
	 * press on that row would. The target view is null and the id equals the position.
	 */
	private static MenuItem contextItem(int id, int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}
}
