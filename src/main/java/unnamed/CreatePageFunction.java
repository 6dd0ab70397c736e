package unnamed;

/**
 * Stateless singleton that maps each suggestion string to a page through createPage.
 */
final class CreatePageFunction implements Function {

    private static final CreatePageFunction instance = new CreatePageFunction();

    private CreatePageFunction() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object call(Object s) {
        return SearchManager.createPage((String) s);
    }
}
