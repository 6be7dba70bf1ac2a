/**
 * Data holder without accessors; code in the same package reads and writes the fields directly.
 */
public final class TrackInfo {

	String name;
	String artist;
	String category;
	boolean playable;
	String[] tracks;
	String[] ids;
	String[] titles;
	String[] durations;
	String[] paths;
	int index;
	String fileName;
}
