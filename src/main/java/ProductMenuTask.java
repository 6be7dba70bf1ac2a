/**
 * Builds the product details screen: title, cost notes depending on the
 * catalogue action type (download, SMS order, call), the product text and
 * the soft keys, then shows it.
 */
final class ProductMenuTask implements Runnable {
    private final Catalogue catalogue;
    ProductMenuTask(Catalogue catalogue) {
        this.catalogue = catalogue;
    }
    public final void run() {
        // A fresh screen is built on each run over productForm and kept in catalogue.alertForm,
        // which every later step fills in.
        catalogue.alertForm = new MainScreen(catalogue.productForm);
        // categoryIndex and productIndex pick the product, so both must be in range for the two
        // array lookups here and below.
        catalogue.alertForm.loadScreen(catalogue.products[catalogue.categoryIndex][catalogue.productIndex].name);
        // The first entry of prices is shown as the product's cost.
        if(catalogue.actionType == 4) catalogue.alertForm.showImage("Aby pobrać ten produkt wybierz Pobierz\nKoszt produktu to " + catalogue.products[catalogue.categoryIndex][catalogue.productIndex].prices[0] + "\nKoszt transferu danych zgodnie z cennikiem posiadanej oferty.", null);
        if(catalogue.actionType == 3) catalogue.alertForm.showImage("Aby zamówić ten produkt wybierz Wyślij\nKoszt wysłania sms jak za sms standardowy, zgodnie z cennikiem posiadanej oferty.\nKoszt produktu to " + catalogue.products[catalogue.categoryIndex][catalogue.productIndex].prices[0] + "\nKoszt transferu danych zgodnie z cennikiem posiadanej oferty.", null);
        if(catalogue.actionType == 6) catalogue.alertForm.showImage("Aby połączyć się z tą usługą wbierz Połącz\nKoszt połączenia to " + catalogue.products[catalogue.categoryIndex][catalogue.productIndex].prices[0] + "\n", null);
        // The details follow the cost note; for any action type other than 4, 3 and 6 they are the
        // only text.
        catalogue.alertForm.showImage(catalogue.products[catalogue.categoryIndex][catalogue.productIndex].details, null);
        // Only the back key is set at first; types 4, 3 and 6 then replace this with their own
        // action key plus back.
        catalogue.alertForm.setTitles(null, "Wróć");
        if(catalogue.actionType == 4) catalogue.alertForm.setTitles("Pobierz", "Wróć");
        if(catalogue.actionType == 3) catalogue.alertForm.setTitles("Wyślij", "Wróć");
        if(catalogue.actionType == 6) catalogue.alertForm.setTitles("Połącz", "Wróć");
        catalogue.alertForm.setPanel(catalogue);
        // The screen is fully built before the busy state is cleared, the open dialog is closed
        // and the screen is made current.
        catalogue.alertForm.clearBusy();
        Catalogue.mainCanvas.closeDialog();
        Catalogue.mainCanvas.setCurrentScreen(catalogue.alertForm);
    }
}
