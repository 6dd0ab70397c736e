/*
 * Singleton Func1 that turns each query string into a new WebBarGroup through
 * SearchManager.createPage; SearchManager.pageStream applies it to suggestionStream.
 */
package unnamed;

import rx.functions.Func1;

final class CreatePageFunction implements Func1 {

    private static final CreatePageFunction instance = new CreatePageFunction();

    private CreatePageFunction() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object s) {
        return SearchManager.createPage((String) s);
    }
}
