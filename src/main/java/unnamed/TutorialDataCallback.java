/*
 * Handles the local fetch of the installation's tutorial data. If the fetch fails, it attaches a
 * fresh tutorialData object and saves it later. Either way it calls restart, which does nothing
 * until an activity is attached.
 */
package unnamed;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class TutorialDataCallback implements GetCallback<ParseObject> {

	final TutorialManager manager;

	TutorialDataCallback(final TutorialManager manager) {
		this.manager = manager;
	}

	@Override
	public void done(final ParseObject parse,
		final ParseException e) {
		if (e == null) {
			manager.tutorialObject = parse;
		} else {
			manager.tutorialObject = new ParseObject("tutorialData");
			manager.installation.put("tutorial_data", manager.tutorialObject);
			manager.installation.saveEventually();
		}
		manager.restart();
	}
}
