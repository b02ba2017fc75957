/*
 * Shows tourist information as a horizontal carousel that settles on one card at a time, plus a
 * vertical list of links. Both come from LiveData in the host MainActivity's view model, which
 * reads from Firestore. The information observer removes duplicates and refills the same list the
 * carousel adapter was built with, so a tapped position indexes that list. A tap posts a
 * TouristInformationDetail event on the bus with the item and the language flag the adapter
 * reports. The fragment is registered on the bus only between onResume and onPause.
 */
package cr.co.ucr.miocimar.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.firebase.firestore.FirebaseFirestore;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.activities.MainActivity;
import cr.co.ucr.miocimar.adapters.LinkAdapter;
import cr.co.ucr.miocimar.adapters.TouristInfoAdapter;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.models.MFInformation;
import cr.co.ucr.miocimar.models.MFLink;
import cr.co.ucr.miocimar.models.events.TouristInformationDetail;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TouristInfoFragment extends Fragment implements TouristInfoAdapter.OnInformationClicked {

    private List<MFInformation> mfInformationList;
    private List<MFLink> mfLinkList;
    private TouristInfoAdapter mAdapter;
    private LinkAdapter linkAdapter;

    public TouristInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tourist_info, container, false);
        
        // The host must be MainActivity, because its view model supplies the data; any other host
        // throws ClassCastException here.
        MainActivity activity = (MainActivity) getActivity();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_tourist);
        recyclerView.setHasFixedSize(true);
        // A horizontal layout; with the PagerSnapHelper below, scrolling settles on one card at a
        // time.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mfInformationList = new ArrayList<>();


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The full screen width in pixels, not the list view's width, is handed to the adapter.
        int width = displayMetrics.widthPixels;

        // The adapter receives this list instance, which the observer later refills in place.
        mAdapter = new TouristInfoAdapter(mfInformationList, getContext(), width);
        mAdapter.setOnInformationClicked(this);

        recyclerView.setLayoutManager(mLayoutManager);


        // Used only by the links list below, so its orientation matches that vertical list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);


        // 15dp converted to pixels for the current density, e.g. 30px at density 2.0; it becomes
        // the first card's left margin.
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));



        mAdapter.setOnInformationClicked(this);
        recyclerView.setAdapter(mAdapter);

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);



        // Stays empty until the links observer delivers data.
        mfLinkList = new ArrayList<>();

        linkAdapter = new LinkAdapter(mfLinkList, getContext());
        RecyclerView linksRecyclerView = view.findViewById(R.id.links_recycler);
        linksRecyclerView.setAdapter(linkAdapter);
        linksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        linksRecyclerView.setHasFixedSize(true);
        linksRecyclerView.addItemDecoration(dividerItemDecoration);

        // The view is the lifecycle owner, so these observers end with this view.
        activity.getTouristInfoViewmodel().getInformation(FirebaseFirestore.getInstance()).observe(getViewLifecycleOwner(),
                new Observer<List<MFInformation>>() {
                    @Override
                    public void onChanged(List<MFInformation> mfInformation) {
                        // The HashSet drops duplicates as MFInformation's equals and hashCode
                        // define them, and the resulting order follows the set, not the source
                        // list.
                        Set<MFInformation> uniqueInformation = new HashSet<>();
                        uniqueInformation.addAll(mfInformation);
                        //place information list
                        mfInformationList.clear();
                        mfInformationList.addAll(uniqueInformation);
                        // The same list instance is handed back, so tap positions stay aligned
                        // with mfInformationList.
                        mAdapter.setItems(mfInformationList);
                    }
                });


        activity.getTouristInfoViewmodel().getLinks(FirebaseFirestore.getInstance()).observe(getViewLifecycleOwner(),
                new Observer<List<MFLink>>() {
                    @Override
                    public void onChanged(List<MFLink> mfLink) {
                        linkAdapter.setItems(mfLink);
                        // Replaces the field with the delivered list instead of copying into the
                        // list given to the adapter constructor.
                        mfLinkList = mfLink;
                    }
                });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(
                getResources().getString(R.string.tourist_info));
        BusManager.get().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();

        BusManager.get().unregister(this);
    }

    @Override
    public void onInformationItemClicked(int position, boolean isSpanish) {
        // position indexes mfInformationList, which matches the adapter only because both hold the
        // same list.
        BusManager.get().post(new TouristInformationDetail(mfInformationList.get(position), isSpanish));
    }



    /**
     * An inner class, so it can use the fragment's resources for dp conversion; space is the first
     * card's left margin in pixels.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);

            // Sizes are recomputed for each item: 6dp between neighbours and 20dp after the last
            // card, e.g. 12px and 40px at density 2.0.
            int smallSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            int bigSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

             boolean isLastElem = itemPosition == state.getItemCount() - 1;

             // The first-item branch is checked first, so a lone item gets space on the left and
             // 6dp on the right, never the 20dp end margin.
             if (itemPosition == 0) {
          outRect.left = space;
          outRect.right = smallSpacing;
        } else if (isLastElem) {
          outRect.right = bigSpacing;
          outRect.left = smallSpacing;
        } else {
          // Middle items get 6dp on each side, so adjacent cards end up 12dp apart.
          outRect.right = smallSpacing;
          outRect.left = smallSpacing;
        }
        }

    }
}
