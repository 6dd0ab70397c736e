/*
 * Keeps the notes and images of tabs and sections matched between memory and Realm through event
 * streams. Saving and removing each take two steps: the owner's note field changes at once, then
 * the Realm write runs later on the write scheduler. A binding points at either a WebBar or a
 * section, and the WebBar is checked first. Image removal runs on the pushing thread and drops the
 * path both from the WebBar and from its stored image list.
 */
package unnamed;

import android.text.format.Time;

import com.raldevia.search.App;
import com.raldevia.search.realmModels.ImageModel;
import com.raldevia.search.realmModels.NoteModel;
import com.raldevia.search.realmModels.WebBarModel;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Date;
import java.util.HashMap;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * Note and image storage driven by event sources. A NoteBinding sent to noteSaveSubject updates
 * memory and is written to Realm on App.realmWriteScheduler; noteRemoveSubject mirrors this.
 */
public class NoteRepository {

	public static final Observable<ArchivedTabEntry> archivedTabEvents;
	public static final PublishSubject<ArchivedTabEntry> archivedTabSubject = PublishSubject.create();
	static {
		archivedTabEvents = archivedTabSubject.asObservable();
	}

	public static final Observable<ArchivedTabEntry> archiveUndoneEvents;
	public static final PublishSubject<ArchivedTabEntry> archiveUndoneSubject = PublishSubject.create();
	static {
		archiveUndoneEvents = archiveUndoneSubject.asObservable();
	}

	/**
	 * Keyed by WebBarModel, so lookups depend on that type's equals and hashCode.
	 */
	public static final HashMap<WebBarModel, WebBar> webBarsByModel = new HashMap<>();

	public static final Observable<WebBar> stackTabEvents;
	public static final PublishSubject<WebBar> stackTabSubject = PublishSubject.create();
	static {
		stackTabEvents = stackTabSubject.asObservable();
	}

	public static final Observable<WebBar> archiveTabEvents;
	public static final PublishSubject<WebBar> archiveTabSubject = PublishSubject.create();
	static {
		archiveTabEvents = archiveTabSubject.asObservable();
	}

	public static final Observable<WebBar> tabMovedEvents;
	public static final PublishSubject<WebBar> tabMovedSubject = PublishSubject.create();
	static {
		tabMovedEvents = tabMovedSubject.asObservable();
	}

	public static final Observable<NoteBinding> noteSaveEvents;
	public static final PublishSubject<NoteBinding> noteSaveSubject = PublishSubject.create();
	static {
		noteSaveEvents = noteSaveSubject.asObservable();
		// The in-memory update subscribes directly, while the Realm write goes through
		// App.realmWriteScheduler. noteAddedEvents fires from the in-memory step, not after the write.
		noteSaveEvents.subscribe(NoteAddedConsumer.instance());
		// Both subscribers share one subject. The in-memory consumer runs inside onNext on the
		// caller's thread, and saveNoteToRealm is queued to run after it.
		noteSaveSubject.observeOn(App.realmWriteScheduler)
			.subscribe(NoteUpdatedConsumer.instance());
	}

	public static final Observable<NoteBinding> noteAddedEvents;
	public static final PublishSubject<NoteBinding> noteAddedSubject = PublishSubject.create();
	static {
		// Listeners of this stream are called on the Android main thread.
		noteAddedEvents = noteAddedSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
	}

	public static final Observable<NoteBinding> noteRemoveEvents;
	public static final PublishSubject<NoteBinding> noteRemoveSubject = PublishSubject.create();
	static {
		noteRemoveEvents = noteRemoveSubject.asObservable();
		noteRemoveEvents.subscribe(NoteDeletedConsumer.instance());
		// Removal is split the same way as saving: the in-memory clear happens at once, and
		// deleteNoteFromRealm runs later on the write scheduler.
		noteRemoveSubject.observeOn(App.realmWriteScheduler)
			.subscribe(NoteRemovedConsumer.instance());
	}

	public static final Observable<NoteBinding> noteDeletedEvents;
	public static final PublishSubject<NoteBinding> noteDeletedSubject = PublishSubject.create();
	static {
		// As with noteAddedEvents, listeners are called on the main thread; removeNoteInMemory
		// pushes here after clearing the note.
		noteDeletedEvents = noteDeletedSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
	}

	public static final Observable<WebBar> webBarNoteEvents;
	public static final PublishSubject<WebBar> webBarNoteSubject = PublishSubject.create();
	static {
		webBarNoteEvents = webBarNoteSubject.asObservable();
	}

	public static final Observable<TangramBar> folderNoteEvents;
	public static final PublishSubject<TangramBar> folderNoteSubject = PublishSubject.create();
	static {
		folderNoteEvents = folderNoteSubject.asObservable();
	}

	public static final Observable<KeyedPosition> imageRemoveEvents;
	public static final PublishSubject<KeyedPosition> imageRemoveSubject = PublishSubject.create();
	static {
		imageRemoveEvents = imageRemoveSubject.asObservable();
		// Each KeyedPosition pushed to imageRemoveSubject removes that image through
		// removeImage.
		imageRemoveEvents.subscribe(ImageRemovedConsumer.instance());
	}

	/**
	 * Precondition: if binding.webBar is null, binding.section must be non-null.
	 */
	static void addNoteInMemory(final NoteBinding binding) {
		if (binding.webBar != null) {
			binding.webBar.note = binding.note;
		} else {
			binding.section.note = binding.note;
		}
		DebugLog.log("added note in-memory");
		noteAddedSubject.onNext(binding);
	}

	static void saveNoteToRealm(final NoteBinding binding) {
		// Opens its own Realm on the write-scheduler thread; the finally block closes it on every
		// path.
		Realm realm = App.openRealm();
		realm.beginTransaction();
		NoteModel noteModel = null;
		NoteItem noteItem = binding.note;
		try {
			// An id of -1 marks a note that has never been stored.
			if (noteItem.id == -1) {
				noteModel = realm.createObject(NoteModel.class);
				// a new note takes the next id after the highest stored one
				noteModel.setId((int) realm.where(NoteModel.class).maximumInt("id") + 1);
				// The new id is written back to the NoteItem, so later saves and deletes find this
				// row by id.
				noteItem.id = noteModel.getId();
			} else {
				// If no row has this id, findFirst returns null and setTitle throws; the catch
				// then rolls the transaction back.
				noteModel = realm.where(NoteModel.class).equalTo("id", binding.note.id).findFirst();
			}
			noteModel.setTitle(noteItem.title);
			noteModel.setBody(noteItem.body);
			// The current time in milliseconds is stamped on both the stored model and the
			// in-memory NoteItem.
			Time time = new Time();
			time.setToNow();
			Date date = new Date();
			date.setTime(time.toMillis(true));
			noteModel.setDate(date);
			noteItem.date = date;
			if (binding.webBar != null) {
				// Links the note to its owner's stored model, choosing the WebBar first, as
				// addNoteInMemory does.
				binding.webBar.model.setNote(noteModel);
			} else {
				binding.section.model.setNote(noteModel);
			}
			realm.commitTransaction();
		} catch (Exception e) {
			// Any exception discards every change made in this transaction, including a NoteModel
			// that was just created.
			realm.cancelTransaction();
		} finally {
			realm.close();
		}
	}

	/**
	 * Only the owner's field is cleared. binding.note stays set, so deleteNoteFromRealm can still
	 * read its id.
	 */
	static void removeNoteInMemory(final NoteBinding binding) {
		if (binding.webBar != null) {
			binding.webBar.note = null;
		} else {
			binding.section.note = null;
		}
		DebugLog.log("deleted note in-memory");
		noteDeletedSubject.onNext(binding);
	}

	static void deleteNoteFromRealm(final NoteBinding binding) {
		NoteModel noteModel = null;
		Realm realm = App.openRealm();
		realm.beginTransaction();
		NoteItem noteItem = binding.note;
		try {
			// A note with id -1 was never stored; the empty transaction is simply committed.
			if (noteItem.id != -1) {
				noteModel = realm.where(NoteModel.class).equalTo("id", binding.note.id).findFirst();
			}
			if (noteModel != null) {
				if (binding.webBar != null) {
					// The owner's link is cleared first, then the NoteModel is removed in the same
					// transaction.
					binding.webBar.model.setNote(null);
				} else {
					binding.section.model.setNote(null);
				}
				noteModel.removeFromRealm();
			}
			realm.commitTransaction();
		} catch (Exception e) {
			realm.cancelTransaction();
		} finally {
			realm.close();
		}
	}

	/**
	 * Runs on the thread that pushed to imageRemoveSubject. It uses the cached Realm and does not
	 * close it.
	 */
	static void removeImage(final KeyedPosition position) {
		WebBar webBar = position.host;
		String key = position.key;
		// The in-memory path is removed even when the WebBar has no stored model.
		webBar.getImagePaths().remove(key);
		if (webBar.model != null) {
			Realm realm = App.getCachedRealm();
			try {
				realm.beginTransaction();
				ImageModel image = null;
				RealmList<ImageModel> images = webBar.model.getImages();
				// Only the first image whose path equals the key is chosen.
				for (ImageModel imageModel : images) {
					if (imageModel.getPath().equals(key)) {
						image = imageModel;
						break;
					}
				}
				if (image != null) {
					// Removes that image from the model's list; if no path matched, the commit
					// changes nothing.
					images.remove(image);
				}
				realm.commitTransaction();
			} catch (Exception e) {
				e.printStackTrace();
				realm.cancelTransaction();
			}
		}
	}
}
