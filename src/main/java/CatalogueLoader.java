/**
 * Runnable that builds the option screen for the entry at owner's categoryIndex and productIndex.
 * It creates a MainScreen on productForm, titles it with the track name, adds three option texts
 * and a back label, makes owner its panel, then closes the loading dialog and switches to the new
 * screen.
 */
final class CatalogueLoader implements Runnable {

	private final Catalogue owner;

	CatalogueLoader(final Catalogue parent) {
		this.owner = parent;
	}

	public final void run() {
		owner.choiceList = new MainScreen( owner.productForm );

		final TrackInfo sel = owner.products[owner.categoryIndex][owner.productIndex];

		owner.choiceList.loadScreen( sel.name );
		owner.choiceList.showText( "Fulltrack" );
		owner.choiceList.showText( "Dzwonek" );
		owner.choiceList.showText( "Muzyka na czekanie" );

		owner.choiceList.setTitles( null, "Wróć" );
		owner.choiceList.setPanel( owner );

		// The loading dialog is closed before the new screen becomes current.
		Catalogue.mainCanvas.closeDialog();
		Catalogue.mainCanvas.setCurrentScreen( owner.choiceList );
	}
}
