/**
 * Data holder without accessors; code in the same package reads and writes the fields directly.
 */
public final class TrackInfo {

	String name;
	String id;
	String category;
	boolean playable;
	String[] tracks;
	String[] artists;
	String[] titles;
	String[] durations;
	String[] paths;
	int index;
	String fileName;
}
