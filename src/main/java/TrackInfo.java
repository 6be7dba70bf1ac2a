/**
 * Data for one catalogue entry; CatalogueLoader reads its name for a screen title.
 */
public final class TrackInfo {

	String name;
	String description;
	String resource;
	boolean playable;
	String[] smsNumbers;
	String[] prices;
	String[] smsTexts;
	String[] phoneNumbers;
	String[] urls;
	int type;
	String details;
}
