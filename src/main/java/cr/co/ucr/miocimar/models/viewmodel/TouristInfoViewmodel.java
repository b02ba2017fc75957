/*
 * Keeps two Firestore collections available as LiveData lists. Each getter creates its LiveData
 * and registers a snapshot listener only on the first call, so each listener is registered once
 * per view model. Every snapshot rebuilds its whole list. Link documents are mapped straight to
 * objects. Information documents whose images field is a DocumentReference need a second
 * asynchronous fetch, so those entries join the list and republish it after the entries without
 * images. Information entries that are not active are dropped.
 */
package cr.co.ucr.miocimar.models.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import cr.co.ucr.miocimar.models.MFImage;
import cr.co.ucr.miocimar.models.MFInformation;
import cr.co.ucr.miocimar.models.MFLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TouristInfoViewmodel extends ViewModel {

    private MutableLiveData<List<MFInformation>> informations;
    private MutableLiveData<List<MFLink>> links;

    /**
     * Working lists that snapshots fill. The information list is replaced on each snapshot, while
     * the link list is cleared and reused.
     */
    private List<MFInformation> mfInformationList;
    private List<MFLink> mfLinkList;

    /**
     * Image list handed to the next MFInformation built in an image callback. Each callback adds
     * at most one image, builds its entry with the list, then replaces it, so the next entry
     * starts from an empty list.
     */
    private List<MFImage> images;

    /**
     * The firestore argument is used only on the first call. Later calls return the existing
     * LiveData whatever instance is passed.
     */
    public LiveData<List<MFInformation>> getInformation(FirebaseFirestore firestore) {
        if (informations == null) {
            informations = new MutableLiveData<>();
            mfInformationList = new ArrayList<>();
            images = new ArrayList<>();
            informationListener(firestore);
        }
        return informations;
    }

    /**
     * Same lazy setup as getInformation, applied to the link collection and its own list.
     */
    public LiveData<List<MFLink>> getLinks(FirebaseFirestore firestore) {
        if (links == null) {
            links = new MutableLiveData<>();
            mfLinkList = new ArrayList<>();
            linkListener(firestore);
        }
        return links;
    }

    private void informationListener(FirebaseFirestore firestore) {
        firestore.collection("MFInformation").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                // Firestore delivers no snapshot when the listener fails
                if (snapshots == null) {
                    return;
                }

                // Each snapshot holds the whole collection, so the list is rebuilt from scratch, in
                // a new list that the earlier snapshot's pending image loads no longer reach.
                mfInformationList = new ArrayList<>();
                for (QueryDocumentSnapshot snapshot : snapshots) {
                    parseInformation(snapshot);
                }
                // Entries without an image reference are already in the list here. Entries waiting
                // on an image fetch are added and published by their own callbacks.
                informations.setValue(mfInformationList);
            }
        });
    }

    private void linkListener(FirebaseFirestore firestore) {
        firestore.collection("MFLink").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                // Firestore delivers no snapshot when the listener fails
                if (snapshots == null) {
                    return;
                }

                // The same list object is emptied and refilled for every snapshot, and setValue
                // then publishes it again.
                mfLinkList.clear();
                for (QueryDocumentSnapshot snapshot : snapshots) {
                    mfLinkList.add(snapshot.toObject(MFLink.class));
                }
                links.setValue(mfLinkList);
            }
        });
    }

    /**
     * Adds one active entry to the current snapshot's list. It does so directly when images is not
     * a DocumentReference, which also covers a missing field. Otherwise it adds the entry once the
     * referenced image document has been fetched.
     */
    private void parseInformation(QueryDocumentSnapshot snapshot) {
        Map<String, Object> information = snapshot.getData();
        Object imagesValue = information.get("images");
        if (imagesValue instanceof DocumentReference) {
            DocumentReference imgRef = (DocumentReference) imagesValue;
            // Captures the list of the snapshot being parsed. If a newer snapshot replaces
            // mfInformationList before the fetch finishes, the entry goes into this older list and
            // nothing is published.
            List<MFInformation> snapshotList = mfInformationList;
            // Runs after the image loads, so this entry joins the list after the snapshot has
            // already been published, and it publishes again itself while that list is current.
            // A failed load builds the entry without its image.
            imgRef.get().addOnCompleteListener(imageTask -> {
                if (imageTask.isSuccessful()) {
                    // A successful fetch reads the url string field of the image document. A
                    // failed fetch leaves images unchanged.
                    MFImage image = new MFImage(imageTask.getResult().getString("url"));
                    images.add(image);
                }

                MFInformation mfInformation = new MFInformation(information, images);
                if (mfInformation.isActive()) {
                    snapshotList.add(mfInformation);
                    if (snapshotList == mfInformationList) {
                        informations.setValue(mfInformationList);
                    }
                }
                // Replaced after every callback so the next entry does not share this entry's
                // image.
                images = new ArrayList<>();
            });
        } else {
            // With no image reference, the entry gets null images and is added synchronously, so
            // the snapshot's own setValue publishes it.
            MFInformation mfInformation = new MFInformation(information, null);
            if (mfInformation.isActive()) {
                mfInformationList.add(mfInformation);
            }
        }
    }
}
