package net.quanevel.distanceToHereFree;

/**
 * One row of the history table: the app's own record id and the texts shown on the History screen.
 */
public class HistoryRecord {

	int id;
	String origin;
	String destination;
	String method;
	String distance;
	String ts;

	public HistoryRecord() {
	}

	public HistoryRecord(int id, String origin, String destination, String method,
			String distance, String ts) {
		this.id = id;
		this.origin = origin;
		this.destination = destination;
		this.method = method;
		this.distance = distance;
		this.ts = ts;
	}
}
