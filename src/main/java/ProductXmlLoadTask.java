/**
 * Starts a download, with code 2 and flag false, of product.xml from the catalogue's update base
 * URL.
 */
final class ProductXmlLoadTask implements Runnable {
    private final Catalogue catalogue;
    ProductXmlLoadTask(Catalogue catalogue) {
        this.catalogue = catalogue;
    }
    public final void run() {
        catalogue.dataLoader.download(2, catalogue.updateBaseUrl + "product.xml", false);
    }
}
