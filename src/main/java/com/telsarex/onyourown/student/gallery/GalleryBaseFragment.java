/*
 * Hosts a gallery screen and routes the launch requests the gallery raises to other screens. On
 * creation it reads its config bean from saved state or arguments and adds a GalleryFragment child
 * into the base content container. onLaunch and its helpers open each target in one of three
 * places: this fragment's own base container, the parent stats bar container's under-holder, or
 * the activity's root fragment holder. Each launch first sets the reload flag that
 * getReloadGalleryOnReturnAndReset hands out once. Assessment, dashboard, reading level placement
 * and quest map data load through task loaders, and their callbacks here open the result screens.
 */
package com.telsarex.onyourown.student.gallery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.activity.OnBackPressListener;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.localizedres.KazLocaleManager;
import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.lazlibrary.net.HttpRequester;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.assessments.AlphaMatchFragment;
import com.telsarex.onyourown._legacy.assessments.AssessmentDialogFragment;
import com.telsarex.onyourown._legacy.assessments.AssessmentTaskLoader;
import com.telsarex.onyourown._legacy.assessments.SayTheWordFragment;
import com.telsarex.onyourown._legacy.beans.AssessmentBean;
import com.telsarex.onyourown._legacy.book.BookFragment;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.activity.KazActivityInterfaceInitializer;
import com.telsarex.onyourown.core.activity.RootFragment;
import com.telsarex.onyourown.core.beans.AssignmentCollectionBean;
import com.telsarex.onyourown.core.beans.BookActivityBean;
import com.telsarex.onyourown.core.beans.BookCollectionBean;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.GlobalObjects;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.beans.StudentDashboardBean;
import com.telsarex.onyourown.core.permissions.RecordAudioPermissionUtils;
import com.telsarex.onyourown.core.setting.AppSettings;
import com.telsarex.onyourown.core.wipselector.WipSelectorFragment;
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData;
import com.telsarex.onyourown.domain.student.model.gallery.GalleryHeaderButtonType;
import com.telsarex.onyourown.domain.student.model.gallery.GalleryViewItem;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.domain.student.model.legacy.ProductLine;
import com.telsarex.onyourown.student.assignmentcollectionlist.AssignmentTypeSelectionFragment;
import com.telsarex.onyourown.student.bookcollectionlist.BookCollectionFragment;
import com.telsarex.onyourown.student.booklist.BookActivityLauncher;
import com.telsarex.onyourown.student.booklist.BookActivitySelectionFragment;
import com.telsarex.onyourown.student.booklist.BookListFragment;
import com.telsarex.onyourown.student.foundations.map.beans.viewbean.MainQuestMapViewBean;
import com.telsarex.onyourown.student.foundations.map.fragment.MainQuestMapFragment;
import com.telsarex.onyourown.student.foundations.map.taskloader.MainQuestMapRequester;
import com.telsarex.onyourown.student.foundations.map.taskloader.MainQuestMapTaskLoader;
import com.telsarex.onyourown.student.gallery.backgrounds.GalleryBackgroundPurchaseDialogFragment;
import com.telsarex.onyourown.student.gallery.collections.GalleryCollectionsItemBean;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundBean;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundUtils;
import com.telsarex.onyourown.student.gallery.utils.GalleryRecycledViewPoolUtils;
import com.telsarex.onyourown.student.messages.MessagesFragment;
import com.telsarex.onyourown.student.missioncontrol.starzone.MissionControlStarZoneFragment;
import com.telsarex.onyourown.student.missioncontrol.studentdashboard.StudentDashboardBadges;
import com.telsarex.onyourown.student.missioncontrol.studentdashboard.StudentDashboardTaskLoader;
import com.telsarex.onyourown.student.readinglevelplacement.ReadingLevelPlacementBean;
import com.telsarex.onyourown.student.readinglevelplacement.ReadingLevelPlacementLaunchFragment;
import com.telsarex.onyourown.student.readinglevelplacement.ReadingLevelPlacementTaskLoader;
import com.telsarex.onyourown.student.statsbar.StatsBarContainerFragment;
import com.telsarex.onyourown.student.writing.map.beans.viewbean.GrammarQuestMapViewBean;
import com.telsarex.onyourown.student.writing.map.fragment.GrammarQuestMapFragment;
import com.telsarex.onyourown.student.writing.map.taskloader.GrammarQuestMapRequester;
import com.telsarex.onyourown.student.writing.map.taskloader.GrammarQuestMapTaskLoader;
import com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneFragment;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

@AndroidEntryPoint
public class GalleryBaseFragment extends Hilt_GalleryBaseFragment implements OnBackPressListener,
        GalleryFragment.GalleryFragmentInterface,
        GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface,
        AssessmentTaskLoader.AssessmentTaskListenerInterface, AssessmentDialogFragment.LaunchRunnable,
        GalleryBackgroundPurchaseDialogFragment.DialogSubmitRunnable,
        StudentDashboardTaskLoader.StudentDashboardTaskListenerInterface,
        ReadingLevelPlacementTaskLoader.ReadingLevelPlacementTaskLoaderInterface, BookActivityLauncher.BookActivityLauncherCallback {

	/**
	 * These request ids are compared exactly, case-sensitively, against a collection's requestId
	 * to switch the book list title section to "ad hoc reading assignment".
	 */
	private static final String READING_TARGETED_ASSIGNMENT_REQUEST_ID = "reading.targeted_assignment";
	/**
	 * Espanol counterpart of the reading id above, checked only when the selected product line is
	 * ESPANOL.
	 */
	private static final String ESPANOL_TARGETED_ASSIGNMENT_REQUEST_ID = "espanol.targeted_assignment";

	/**
	 * Set once in onCreate, from saved state if present, otherwise from the "galleryConfigBean"
	 * argument. Nested galleries and book lists read its loaderIndex and loaderDepth.
	 */
	private GalleryConfigBean mGalleryConfigBean;
	/**
	 * One-shot flag set by every launch helper before it commits a transaction.
	 * getReloadGalleryOnReturnAndReset returns it and clears it, and it survives recreation
	 * through onSaveInstanceState.
	 */
	private boolean mReloadGalleryOnReturn;
	/**
	 * onAttach sets exactly one of this field and mRecycledViewPool. A non-null value here means
	 * the pool is borrowed from the parent fragment.
	 */
	private GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface mGalleryRecycledViewPoolInterface;
	/**
	 * Only created when no ancestor supplies a pool, so nested galleries under a pool-providing
	 * parent all share the parent's pool.
	 */
	private RecyclerView.RecycledViewPool mRecycledViewPool;
	/**
	 * Created with this fragment as listener, so the "reading_level_placement" launch ends in
	 * onGetReadingLevelPlacementBeanComplete.
	 */
	private final ReadingLevelPlacementTaskLoader mReadingLevelPlacementTask = new ReadingLevelPlacementTaskLoader(this);

	/**
	 * Built in onCreate with this fragment as callback; launchBook uses it to open the chosen
	 * activity of a book.
	 */
	private BookActivityLauncher bookActivityLauncher;

	public GalleryConfigBean getGalleryConfigBean() {
		return mGalleryConfigBean;
	}

	/**
	 * Packs the config under the "galleryConfigBean" key, the same key onCreate reads. The Bundle
	 * capacity of 2 is only a sizing hint and holds a single entry.
	 */
	public static GalleryBaseFragment newInstance(GalleryConfigBean galleryConfigBean) {
		GalleryBaseFragment fragment = new GalleryBaseFragment();

		Bundle args = new Bundle(2);

		args.putParcelable("galleryConfigBean", galleryConfigBean);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void setReloadGalleryOnReturn() {
		// Called by every launch helper, and through the GalleryFragmentInterface by the child
		// gallery, so returning here triggers a gallery reload.
		mReloadGalleryOnReturn = true;
	}

	@Override
	public boolean getReloadGalleryOnReturnAndReset() {
		// Read-then-clear, so only the first caller after a launch sees true. For example, after
		// one launch the first call returns true and the next returns false.
		boolean reload = mReloadGalleryOnReturn;

		mReloadGalleryOnReturn = false;

		return reload;
	}

	// **** LIFECYCLE ****


	@Override
	public void onAttach(Context context) {
		// Runs before onCreate, so the pool choice is fixed before the child gallery is created
		// and asks for it.
		super.onAttach(context);

		// Share the parent's recycled view pool when it has one, otherwise create our own.
		Fragment parentFragment = getParentFragment();
		// A parent implementing the pool interface is asked for its pool on every
		// getRecycledViewPool call, which lets the request climb to the outermost gallery that
		// owns one.
		if (parentFragment instanceof GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface) {
			mGalleryRecycledViewPoolInterface = (GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface) parentFragment;
		} else {
			mRecycledViewPool = GalleryRecycledViewPoolUtils.createRecycledViewPool(context);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// The saved keys differ from the argument key. onCreate checks saved state first, so a
		// restored config takes priority over the original arguments.
		super.onSaveInstanceState(outState);

		outState.putParcelable("mGalleryConfigBean", mGalleryConfigBean);
		outState.putBoolean("mReloadGalleryOnReturn", mReloadGalleryOnReturn);
	}

	/**
	 * Created at the end of onCreate; builds the BookListRequestData used by the book list
	 * launches.
	 */
	GalleryBaseViewModel viewModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are cleared after the first read, so a later recreation relies on the
		// saved-state copy rather than on the arguments.
		if (savedInstanceState != null) {
			mGalleryConfigBean = savedInstanceState.getParcelable("mGalleryConfigBean");
			mReloadGalleryOnReturn = savedInstanceState.getBoolean("mReloadGalleryOnReturn");
		} else if ((getArguments() != null) && (getArguments().size() > 0)) {
			mGalleryConfigBean = getArguments().getParcelable("galleryConfigBean");
			getArguments().clear();
		}

		// Add the gallery child fragment if it is not there yet.
		FragmentManager childFragmentManager = getChildFragmentManager();
		// After recreation the child fragment manager already holds the restored gallery, so a new
		// one is added only when the container is empty. This avoids stacking a second gallery.
		Fragment baseFragment = childFragmentManager.findFragmentById(R.id.gallery_base_content);
		if (baseFragment == null) {
			FragmentTransaction ft = childFragmentManager.beginTransaction();
			// Every transaction in this class disables reordering, keeping back-stack operations
			// in strict commit order.
			ft.setReorderingAllowed(false);

			GalleryFragment galleryFragment = GalleryFragment.newInstance(mGalleryConfigBean);
			ft.replace(R.id.gallery_base_content, galleryFragment);
			ft.commit();
		}

		// Both launch names are "BookListFragment", the same back-stack name the assessment and
		// book screens use.
		bookActivityLauncher = new BookActivityLauncher(this, "BookListFragment", "BookListFragment");
		// The permission result goes to micPermissionCallback. The lambda returns Unit.INSTANCE
		// because it implements a Kotlin function type returning Unit. onDestroy releases this
		// launcher through destroyLauncher.
		RecordAudioPermissionUtils.INSTANCE.initLauncher(this, (Boolean it) -> {
			micPermissionCallback(it);
			return Unit.INSTANCE;
		});

		viewModel = new ViewModelProvider(this).get(GalleryBaseViewModel.class);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RecordAudioPermissionUtils.INSTANCE.destroyLauncher();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Re-applied on every start, so the student's useIntermediateServices flag is true
		// whenever this gallery is visible.
		getStudent().useIntermediateServices = true;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.gallery_base_fragment, container, false);
	}

	/**
	 * Works only when the parent is a StatsBarContainerFragment; otherwise it does nothing, and
	 * not even the reload flag is set. The transaction runs on the parent's child manager: it
	 * empties root_holder_inline, puts the fragment in root_holder_under and records the change on
	 * the back stack under backStateName.
	 */
	private static void launchStatsRootHolderInlineForProductsWithNoBottomNav(final GalleryBaseFragment parent, @NonNull final Fragment fragment, @Nullable final String backStateName) {
		final Fragment parentFragment = parent.getParentFragment();
		if (parentFragment instanceof StatsBarContainerFragment) {
			parent.setReloadGalleryOnReturn();
			KazActivity.Companion.setHolders(parent);

			final FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
			final FragmentTransaction ft = childFragmentManager.beginTransaction();
			ft.setReorderingAllowed(false);

			ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);

			// Clear the inline holder before showing the fragment underneath it.
			UIUtil.clearContainer(childFragmentManager, R.id.root_holder_inline, ft);

			ft.replace(R.id.root_holder_under, fragment);

			ft.addToBackStack(backStateName);
			ft.commit();
		}
	}

	@Override
	public void onLaunch(@Nullable String launchId, @Nullable Object optionalData) {
		// The product line read here picks between Espanol and Reading variants in several cases,
		// and supplies the product name for flight_check.
		ProductLine productLine = AppSettings.getInstance().getGlobalStateBean().getSelectedProductLine();
		KazActivity kazActivity = (KazActivity) getActivity();
		if ((kazActivity != null) && (launchId != null)) {
			final StudentBean student = getStudent();
			boolean avatarInProductsStarZoneList;
			boolean rocketInProductsStarZoneList;

			Fragment fragment;

			switch (launchId) {
				case "avatar":
					// The gallery child is marked to reload before the avatar opens in the root
					// fragment.
					setReloadAvatarOnReturn();
					((RootFragment) (kazActivity.getSupportFragmentManager().findFragmentById(R.id.content_main))).loadAvatar();
					break;
				case "star_zone":
					rocketInProductsStarZoneList = student.hasActivity("star zone", "rocket");
					avatarInProductsStarZoneList = student.hasAnyOfActivities("star zone", "avatar", "avatar v2");
					// This is an exclusive-or: exactly one of avatar and rocket opens directly.
					// For example, avatar true and rocket false loads the avatar, while both true
					// or both false show the intermediate star zone screen.
					if ((avatarInProductsStarZoneList && !rocketInProductsStarZoneList) || (!avatarInProductsStarZoneList && rocketInProductsStarZoneList)) {
						// Only one of them is available, so open it directly
						if (rocketInProductsStarZoneList) {
							((RootFragment) (kazActivity.getSupportFragmentManager().findFragmentById(R.id.content_main))).loadRocket();
						} else {
							// Same reload marking as the "avatar" case.
							setReloadAvatarOnReturn();
							((RootFragment) (kazActivity.getSupportFragmentManager().findFragmentById(R.id.content_main))).loadAvatar();
						}
					} else {
						// Load intermediate fragment
						fragment = MissionControlStarZoneFragment.newInstance(null);
						// No back-stack name is given, so popping returns to the previous gallery
						// entry.
						launchGalleryBaseContent(this, fragment, null);
					}
					break;
				case "rocket":
					((RootFragment) (kazActivity.getSupportFragmentManager().findFragmentById(R.id.content_main))).loadRocket();
					break;
				case "book_collection":
					// Expects Object[]{GalleryCollectionsItemBean, Integer}, where the Integer is
					// the count of available backgrounds. nextViewType then selects a nested
					// gallery, a book list or an assignment type list. Any other nextViewType
					// opens nothing.
					if ((optionalData instanceof Object[]) && (((Object[])optionalData).length == 2) && (((Object[])optionalData)[0] instanceof GalleryCollectionsItemBean) && (((Object[])optionalData)[1] instanceof Integer)) {
						final GalleryCollectionsItemBean gciBean = (GalleryCollectionsItemBean) ((Object[])optionalData)[0];
						int numberOfAvailableBackgrounds = (Integer) ((Object[])optionalData)[1];
						final boolean isGalleryViewType = ("gallery_view").equals(gciBean.nextViewType);
						final boolean isDisplayBookListViewType = ("book_list").equals(gciBean.nextViewType);
						final boolean isDisplayAssignmentListViewType = ("activity_list").equals(gciBean.nextViewType);

						if (isGalleryViewType) {
							String title = gciBean.getDisplayTitle().toString();

							// Localized subcollection title
							final int subcollectionTitleResId;
							// Classic interface students get the Primary subcollection title
							// resource; all others get the Intermediate one.
							if (student.isClassicInterface()) {
								subcollectionTitleResId = R.string.GalleryFragment_Reading_Room_Subcollection_Primary;
							} else {
								subcollectionTitleResId = R.string.GalleryFragment_Reading_Room_Subcollection_Intermediate;
							}

							final String subcollectionRequestUrl = gciBean.requestId;
							final ProductArea readingRoomProductArea = (productLine == ProductLine.ESPANOL) ? ProductArea.ESPANOL_READING_ROOM : ProductArea.RAZKIDS_READING_ROOM;
							// The nested gallery keeps loaderIndex and goes one level deeper, so
							// loaderDepth 0 here gives the child depth 1. The collection's
							// requestId becomes the child's request URL, and the reading room area
							// is ESPANOL_READING_ROOM for the Espanol line and
							// RAZKIDS_READING_ROOM otherwise.
							final GalleryBaseFragment galleryFragment = GalleryBaseFragment.newInstance(new GalleryConfigBean(title, com.telsarex.lazlibrary.R.id.nav_none, subcollectionTitleResId, 15, mGalleryConfigBean.loaderIndex, mGalleryConfigBean.loaderDepth + 1, false, subcollectionRequestUrl, readingRoomProductArea));

							// This branch uses the stats bar holder, which opens nothing unless
							// the parent is a StatsBarContainerFragment.
							if (student.isNewHomeScreenInterfaceButNotFullIntermediate()) {
								// Root holder inline
								launchStatsRootHolderInlineForProductsWithNoBottomNav(this, galleryFragment, "collectionjump");
							} else {
								// In gallery base content frame
								launchGalleryBaseContent(this, galleryFragment, "collectionjump");
							}
						} else if (isDisplayBookListViewType) {
							// Stays empty, and is passed as additionalInfo when the book list
							// request is built.
							String additionalInfo = "";
							String title;
							String subtitle = null;
							// Foundations shows the collection title alone. Other lines show the
							// student's activity title with the collection title as subtitle, and
							// packs replace the title with the packs-and-passages string.
							if (productLine == ProductLine.FOUNDATIONS) {
								title = gciBean.getDisplayTitle().toString();
							} else {
								final String productName;
								// Default section. For example, Espanol with requestId
								// "espanol.targeted_assignment" switches to "ad hoc reading
								// assignment", and so does Reading with
								// "reading.targeted_assignment".
								String section = "bookroom";
								if (productLine == ProductLine.ESPANOL) {
									productName = "espanol";
									// requestId is dereferenced here, so it must be non-null on
									// this path.
									if(gciBean.requestId.equals(ESPANOL_TARGETED_ASSIGNMENT_REQUEST_ID)){
										section = "ad hoc reading assignment";
									}
								} else {
									productName = "reading";
									if(gciBean.requestId.equals(READING_TARGETED_ASSIGNMENT_REQUEST_ID)){
										section = "ad hoc reading assignment";
									}
								}
								String defaultText = getResources().getString(R.string.screen_title_book_collection);
								// defaultText is returned when the student has no title for this
								// product and section.
								title = student.getActivityTitle(productName, section, defaultText);

								if (gciBean.isPack) {
									title = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.screen_title_book_list_packs_and_passages, getContext());
								}
								subtitle = gciBean.getDisplayTitle().toString();
							}

							// Carries the collection's images, languages and assignment counters
							// into the book list.
							final BookCollectionBean bookCollectionBean = new BookCollectionBean();
							bookCollectionBean.imagePath = gciBean.imageUrl;
							bookCollectionBean.fullImagePath = gciBean.fullImageUrl;
							bookCollectionBean.availableLanguages = gciBean.availableLanguages;
							bookCollectionBean.defaultLanguageId = gciBean.defaultLanguageId;

							BookListRequestData bookListRequestData;
							bookCollectionBean.activitiesRemaining = gciBean.activitiesRemaining;
							bookCollectionBean.dueDays = gciBean.dueDays;
							ProductArea productArea;
							productArea = ProductArea.GALLERY;
							bookCollectionBean.requestId = gciBean.requestId;
							// Case-insensitive match; "Science.News" also selects SCIENCE_NEWS,
							// and every other id keeps GALLERY.
							if ("science.news".equalsIgnoreCase(gciBean.requestId)) {
								productArea = ProductArea.SCIENCE_NEWS; // product area for request
							}
							bookListRequestData = viewModel.getGalleryBookListRequest(productArea, gciBean.requestId, additionalInfo);

							// The book list reuses this gallery's loader index rather than a new
							// one.
							int loaderIndex = mGalleryConfigBean.loaderIndex;

							fragment = BookListFragment.newInstance(productArea, bookCollectionBean, null, null, title, subtitle, -1, null, loaderIndex, bookListRequestData);
							launchGalleryBaseContent(this, fragment, null);
						} else if (isDisplayAssignmentListViewType && gciBean.hasMultipleAssignmentTypes()) {
							final String subcollectionTitle = student.getActivityTitle("reading", "bookroom", getResources().getString(R.string.screen_title_book_collection));
							final AssignmentCollectionBean assignmentCollectionBean = new AssignmentCollectionBean(numberOfAvailableBackgrounds, gciBean);
							ProductArea productArea = ProductArea.GALLERY;
							assignmentCollectionBean.requestId = gciBean.requestId;
							if ("science.news".equalsIgnoreCase(gciBean.requestId)) {
								productArea = ProductArea.SCIENCE_NEWS; // product area for request
							}
							fragment = AssignmentTypeSelectionFragment.newInstance(assignmentCollectionBean, productArea, subcollectionTitle);
							// Goes to the activity root holder, not this fragment's container,
							// under the "BookListFragment" back-stack name.
							launchRootFragmentHolder(this, kazActivity, fragment, "BookListFragment", null);
						}
					}
					break;
				case "messages":
					fragment = MessagesFragment.Companion.newInstance(null, getResources().getInteger(R.integer.transition_start_offset_plus_duration));
					launchGalleryBaseContent(this, fragment, null);
					break;
				case "flight_check":
					Bundle parameters = new Bundle();
					// The product line's collection name is the only loader parameter; the result
					// arrives in onAssessmentLoaded. onMicPermissionsGranted re-enters here after
					// a mic grant.
					parameters.putString("product", productLine.collectionName);
					TaskRunner.execute(R.integer.task_assessment_load, 0, getFragmentManager(), LoaderManager.getInstance(this), assessmentTask, assessmentTask, true, parameters);
					break;
				case "more":
					// Requires a List of exactly five items. Only indices 2, 3 and 4 are read, as
					// title, subtitle and requestId, and a non-String entry leaves that value as
					// "".
					if ((optionalData instanceof List) && (((List) optionalData).size() == 5)) {
						String subtitle = "";
						String title = "";
						String requestId = "";
						if (((List) optionalData).get(2) instanceof String) {
							title = (String) ((List) optionalData).get(2);
						}
						if (((List) optionalData).get(3) instanceof String) {
							subtitle = (String) ((List) optionalData).get(3);
						}
						if (((List) optionalData).get(4) instanceof String) {
							requestId = (String) ((List) optionalData).get(4);
						}

						final BookCollectionBean bookCollectionBean = new BookCollectionBean();
						String defaultText = "";
						// Same science.news product area rule as the book_collection case.
						ProductArea productArea = ProductArea.GALLERY;
						bookCollectionBean.requestId = requestId;
						if ("science.news".equalsIgnoreCase(requestId)) {
							productArea = ProductArea.SCIENCE_NEWS; // product area for request
						}
						BookListRequestData bookListRequestData = viewModel.getGalleryBookListRequest(productArea, requestId, defaultText);
						int loaderIndex = mGalleryConfigBean.loaderIndex;
						fragment = BookListFragment.newInstance(productArea, bookCollectionBean, null, null, title, subtitle, -1, null, loaderIndex, bookListRequestData);
						launchGalleryBaseContent(this, fragment, null);
					}
					break;
				case "listen":
				case "quiz":
				case "read":
				case "watch":
				case "vsc_game_assessment":
				case "interactive_lesson":
				case "worksheet":
				case "book_thumbnail":
				case "vsc_game_practice":
					// Requires Object[]{BookListBookBean, LevelMetaDataBean}; the launch id is
					// passed through so launchBook can pick the behaviour.
					if (optionalData instanceof Object[] && ((Object[]) optionalData).length == 2 && ((Object[]) optionalData)[0] instanceof BookListBookBean && ((Object[]) optionalData)[1] instanceof LevelMetaDataBean) {
						launchBook(launchId, (BookListBookBean) ((Object[]) optionalData)[0], (LevelMetaDataBean) ((Object[]) optionalData)[1]);
					}
					break;
				case "wipSelector":
					openWipSelector();
					// Returning here has the same effect as break, since nothing follows the
					// switch.
					return;
				case "foundations_explore_zone":
					ExploreZoneFragment exploreZoneFragment = ExploreZoneFragment.Companion.newInstance(null);
					// Opens without the fade animation and is recorded under "BookListFragment".
					launchGalleryBaseContent(this, exploreZoneFragment, "BookListFragment", false);
					break;
				case "backgrounds":
					if (optionalData instanceof GalleryBackgroundBean) {
						// Checks ownership against a copy of the student's list, not the list
						// itself.
						ArrayList<GalleryBackgroundBean> availableBackgrounds = new ArrayList<>(student.availableBackgrounds);
						GalleryBackgroundBean backgroundBean = (GalleryBackgroundBean) optionalData;
						// An owned background is applied at once. Otherwise the purchase dialog
						// opens, told whether availableStars covers the cost, and a confirmation
						// comes back through dialogSubmit.
						if (GalleryBackgroundUtils.isBackgroundAvailable(availableBackgrounds, backgroundBean)) {
							updateBackground(backgroundBean);
						} else {
							GalleryBackgroundPurchaseDialogFragment.newInstance(backgroundBean, student.availableStars >= backgroundBean.cost).show(getChildFragmentManager(), "galleryBackgroundPurchaseDialog");
						}
					}
					break;
				case "dashboard":
					// Opens a nested gallery one level deeper that loads the "all_stats" request,
					// with the same loaderIndex.
					fragment = GalleryBaseFragment.newInstance(new GalleryConfigBean("All Stats", com.telsarex.lazlibrary.R.id.nav_none, R.string.GalleryFragment_All_Stats, 15,  mGalleryConfigBean.loaderIndex, mGalleryConfigBean.loaderDepth + 1, false, "all_stats"));

					launchGalleryBaseContent(this, fragment, null);
					break;
				case "badges":
					// The loaded data comes back in onDashboardDataLoaded.
					TaskRunner.execute(R.integer.task_get_dashboard_data, 0, getFragmentManager(), LoaderManager.getInstance(this), dashboardDataTask, dashboardDataTask, true, new Bundle());
					break;
				case "reading_level_placement":
					// Runs with no parameters; the result comes back in
					// onGetReadingLevelPlacementBeanComplete.
					TaskRunner.execute(R.integer.task_get_reading_level_placement_test, 0, getFragmentManager(), LoaderManager.getInstance(this), mReadingLevelPlacementTask, mReadingLevelPlacementTask, true,  null);
					break;
				case "donation":
					((RootFragment) (kazActivity.getSupportFragmentManager().findFragmentById(R.id.content_main))).loadDonation();
					break;
				default:
					// Unknown ids are handled only in mini intermediate mode and are ignored
					// otherwise.
					if (student.isNewHomeScreenInterfaceButNotFullIntermediate()) {
						onLaunchProductForMiniIntermediateMode(launchId, student);
					}
			}
		}
	}

	/**
	 * Maps product ids to screens for mini intermediate mode. Each case opens its screen through
	 * the stats bar holder, so nothing is shown unless the parent is a StatsBarContainerFragment,
	 * and ids with no case open nothing.
	 */
	private void onLaunchProductForMiniIntermediateMode(@NonNull final String launchId, @NonNull StudentBean student) {
		KazActivity kazActivity = (KazActivity) getActivity();
		if ((kazActivity != null) && (launchId != null)) {
			// The launch event is recorded only while a context is available.
			if (getContext() != null) {
				KazActivityInterfaceInitializer.doMiniIntermediateModeFirebaseEvent(getContext(), launchId);
			}

			String section;
			String defaultText;
			String title;
			final Fragment fragment;
			BookListRequestData bookListRequestData;
			switch (launchId) {
				case "reading_room":
					section = "bookroom";
					defaultText = getResources().getString(R.string.screen_title_book_collection);
					title = student.getActivityTitle("reading", section, defaultText);

					// New reading room students get a nested gallery with no request URL; others
					// get the book collection screen.
					if (student.isNewReadingRoom()) {
						fragment = GalleryBaseFragment.newInstance(new GalleryConfigBean(title, com.telsarex.lazlibrary.R.id.nav_none, R.string.GalleryFragment_Reading_Room_Intermediate, 15,  mGalleryConfigBean.loaderIndex, mGalleryConfigBean.loaderDepth + 1, false, null, ProductArea.RAZKIDS_READING_ROOM));
					} else {
						fragment = BookCollectionFragment.newInstance(ProductArea.RAZKIDS_READING_ROOM, title);
					}
					launchStatsRootHolderInlineForProductsWithNoBottomNav(this, fragment, "collectionjump");
					break;
				case "my_assignment":
					section = "ad hoc reading assignment";
					defaultText = getResources().getString(R.string.screen_title_mission_control_razkids_my_assignment);
					title = student.getActivityTitle("reading", section, defaultText);
					bookListRequestData = viewModel.getReadingAssignmentsRequest();
					// This list uses loader index 0, and its product area comes from the view
					// model's request, unlike the other cases that reuse
					// mGalleryConfigBean.loaderIndex.
					fragment = BookListFragment.newInstance(bookListRequestData.getProductArea(), null, null, null, title, null, -1, null, 0,  bookListRequestData);

					launchStatsRootHolderInlineForProductsWithNoBottomNav(this, fragment, null);
					break;
				case "science_news":
					section = "science in the news";
					defaultText = getResources().getString(R.string.screen_title_mission_control_science_in_the_news);
					title = student.getActivityTitle("science", section, defaultText);
					fragment = BookListFragment.newInstance(ProductArea.SCIENCE_NEWS, null, title, null, -1, null, mGalleryConfigBean.loaderIndex);

					launchStatsRootHolderInlineForProductsWithNoBottomNav(this, fragment, null);
					break;
				case "level_up":
					section = "assignment";
					defaultText = getResources().getString(R.string.screen_title_mission_control_razkids_level_up);
					title = student.getActivityTitle("reading", section, defaultText);
					fragment = BookListFragment.newInstance(ProductArea.RAZKIDS_LEVEL_UP, null, title, null, -1, null, mGalleryConfigBean.loaderIndex);

					launchStatsRootHolderInlineForProductsWithNoBottomNav(this, fragment, null);
					break;
				case "science_assignment":
					section = "assignment";
					defaultText = getResources().getString(R.string.screen_title_mission_control_science_assignment);
					title = student.getActivityTitle("science", section, defaultText);
					fragment = BookListFragment.newInstance(ProductArea.SCIENCE_ASSIGNMENT, null, title, null, -1, null, mGalleryConfigBean.loaderIndex);

					launchStatsRootHolderInlineForProductsWithNoBottomNav(this, fragment, null);
					break;
				case "science_library":
					section = "science library";
					defaultText = getResources().getString(R.string.screen_title_book_collection);
					title = student.getActivityTitle("science", section, defaultText);
					// The two numeric arguments are passed straight to this BookCollectionFragment
					// factory.
					fragment = BookCollectionFragment.newInstance(ProductArea.SCIENCE_LIBRARY, title, 141, 175);

					launchStatsRootHolderInlineForProductsWithNoBottomNav(this, fragment, "collectionjump");
					break;
			}
		}
	}

	//***MAP ****
	@Override
	public void onMapIconClicked(GalleryViewItem galleryViewItem){
		// The header button type selects the Foundations or the Writing quest map request. Other
		// button types do nothing. Each response arrives in the matching task loader lambda below.
		if(galleryViewItem.getHeaderButtonType() == GalleryHeaderButtonType.FAZ_PROGRESS_MAP) {
			MainQuestMapRequester.makeRequest(this, ProductLine.FOUNDATIONS.collectionName, mMainQuestMapTaskLoader);
		}else if(galleryViewItem.getHeaderButtonType() == GalleryHeaderButtonType.WAZ_PROGRESS_MAP) {
			GrammarQuestMapRequester.makeRequest(this, ProductLine.WRITING.collectionName, mGrammarQuestMapTaskLoader);
		}
	}

	/**
	 * The Kotlin callback casts the bean to the map view bean and returns Unit.INSTANCE to satisfy
	 * the function type.
	 */
	private final MainQuestMapTaskLoader mMainQuestMapTaskLoader = new MainQuestMapTaskLoader((bean) -> {
		onMainQuestMapResponse((MainQuestMapViewBean) bean);
		return Unit.INSTANCE;
	});

	private void onMainQuestMapResponse(MainQuestMapViewBean mainQuestMapBean){
		// A null response, or a response after the fragment has detached (getActivity is then
		// null), opens no map.
		if(mainQuestMapBean != null) {
			final MainQuestMapFragment mainQuestMapFragment = MainQuestMapFragment.newInstance(mainQuestMapBean);
			final KazActivity kazActivity = (KazActivity) getActivity();
			if (kazActivity != null) {
				launchRootFragmentHolder(this, kazActivity, mainQuestMapFragment, null, null);
			}
		}
	}

	/**
	 * Same pattern as the main quest loader, for the Writing product's grammar map.
	 */
	private final GrammarQuestMapTaskLoader mGrammarQuestMapTaskLoader = new GrammarQuestMapTaskLoader((bean) -> {
		onGrammarQuestMapResponse((GrammarQuestMapViewBean) bean);
		return Unit.INSTANCE;
	});

	private void onGrammarQuestMapResponse(GrammarQuestMapViewBean grammarQuestMapViewBean){
		// Same null and detach rules as onMainQuestMapResponse.
		if(grammarQuestMapViewBean != null) {
			final GrammarQuestMapFragment grammarQuestMapFragment = GrammarQuestMapFragment.newInstance(grammarQuestMapViewBean);
			final KazActivity kazActivity = (KazActivity) getActivity();
			if (kazActivity != null) {
				launchRootFragmentHolder(this, kazActivity, grammarQuestMapFragment, null, null);
			}
		}
	}

	/**
	 * Opens in the activity root holder with no back-stack name and no tag.
	 */
	private void openWipSelector(){
		final WipSelectorFragment mainQuestMapFragment = WipSelectorFragment.newInstance();
		final KazActivity kazActivity = (KazActivity) getActivity();
		if (kazActivity != null) {
			launchRootFragmentHolder(this, kazActivity, mainQuestMapFragment, null, null);
		}
	}

	private static void launchGalleryBaseContent(@NonNull final GalleryBaseFragment parent, @NonNull final Fragment fragment, @Nullable final String backStateName) {
		// Default path, with the fade animation on.
		launchGalleryBaseContent(parent, fragment, backStateName, true);
	}

	private static void launchGalleryBaseContent(@NonNull final GalleryBaseFragment parent, @NonNull final Fragment fragment, @Nullable final String backStateName, Boolean animate) {
		// The reload flag is set before the transaction, so returning from the new screen reloads
		// the gallery.
		parent.setReloadGalleryOnReturn();

		final FragmentTransaction ft = parent.getChildFragmentManager().beginTransaction();
		ft.setReorderingAllowed(false);

		if(animate) {
			ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
		}
		// replace swaps whatever sits in the base container, normally the gallery child, for the
		// new fragment, and the back-stack entry lets a pop bring the previous one back.
		ft.replace(R.id.gallery_base_content, fragment);
		ft.addToBackStack(backStateName);
		ft.commit();
	}

	private static void launchRootFragmentHolder(@NonNull final GalleryBaseFragment gallery, @NonNull final KazActivity kazActivity, @NonNull final Fragment fragment, @Nullable final String backStateName, @Nullable final String tag) {
		// Marks this gallery for reload even though the new screen opens outside its own
		// container.
		gallery.setReloadGalleryOnReturn();

		// The fragment currently in the root holder is passed to setHolders before it is replaced.
		KazActivity.Companion.setHolders(kazActivity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

		final FragmentTransaction ft = kazActivity.getRootFragmentManager().beginTransaction();
		ft.setReorderingAllowed(false);
		ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);

		// The tag lets other code look the fragment up later, for example "bookActivitySelection".
		ft.replace(R.id.root_fragment_holder, fragment, tag);

		ft.addToBackStack(backStateName);
		ft.commit();
	}

	/**
	 * An open overlay is removed first, without a back-stack entry. Only when no overlay is
	 * present is the gallery child asked to scroll to its top.
	 */
	public void goToTop() {
		FragmentManager childFragmentManager = getChildFragmentManager();
		Fragment childFragment = childFragmentManager.findFragmentById(R.id.gallery_overlay_content);
		if (childFragment != null) {
			FragmentTransaction ft = childFragmentManager.beginTransaction();
			ft.setReorderingAllowed(false);

			ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
			ft.remove(childFragment);
			ft.commit();
		} else {
			Fragment baseFragment = childFragmentManager.findFragmentById(R.id.gallery_base_content);
			if (baseFragment instanceof GalleryFragment) {
				((GalleryFragment) baseFragment).goToTop();
			}
		}
	}

	// **** GalleryRecycledViewPoolInterface ****

	@Override
	public RecyclerView.RecycledViewPool getRecycledViewPool() {
		// Exactly one source is set by onAttach: the parent delegate if present, otherwise the
		// locally created pool.
		if (mGalleryRecycledViewPoolInterface == null) {
			return mRecycledViewPool;
		}

		return mGalleryRecycledViewPoolInterface.getRecycledViewPool();
	}

	@Override
	public void openBookActivitySelection(final int position, @NonNull final BookListBookBean book, @NonNull final LevelMetaDataBean metaData) {
		final KazActivity kazActivity = (KazActivity) getActivity();
		if (kazActivity != null) {
			// The current book is stored globally before the selection screen is built.
			GlobalObjects.INSTANCE.setCurrentBook(book);

			final Fragment fragment = BookActivitySelectionFragment.newInstance(book, metaData, position);
			// The "bookActivitySelection" tag and "BookListFragment" back-stack name identify this
			// entry in the root holder.
			launchRootFragmentHolder(this, kazActivity, fragment, "BookListFragment", "bookActivitySelection");
		}
	}


	/**
	 * Feeds the "flight_check" launch; results come back through onAssessmentLoaded.
	 */
	private final AssessmentTaskLoader assessmentTask = new AssessmentTaskLoader(this);

	@Override
	public void onAssessmentLoaded(AssessmentBean bean, Exception e) {
		// A failed or empty load, or a call after detach, does nothing. Checks run in order:
		// matching needs no microphone, then the audio device, then mic permission, and only then
		// the recording types.
		if (bean != null && e == null && getContext() != null) {
			if ("matching".equalsIgnoreCase(bean.assessmentType)) {
				launchAssessment(true, bean);
			} else if (!RecordAudioPermissionUtils.INSTANCE.hasDevice(getContext())) {
					RecordAudioPermissionUtils.INSTANCE.showDeviceRequiredDialog(getResources(), getChildFragmentManager());
			}else if (!RecordAudioPermissionUtils.INSTANCE.hasPermission(getActivity())) {
				// After a grant, micPermissionCallback calls onLaunch("flight_check"), which
				// reloads the assessment and runs this method again.
				RecordAudioPermissionUtils.INSTANCE.askForPermission(this);
			} else if ("running-record".equalsIgnoreCase(bean.assessmentType)) {
				if (getActivity() != null) {
					// The dialog height argument is the screen height minus content_main's height;
					// for example, a 1920 screen and a 1700 content view give 220.
					View view = getActivity().findViewById(R.id.content_main);
					if (view != null) {
						AssessmentDialogFragment.newInstance(R.layout._legacy_assessment_dialog1, OyoUtils.getScreenSize().y - view.getHeight(), bean).show(getChildFragmentManager(), "assessment");
					}
				}
			} else if ("recording".equalsIgnoreCase(bean.assessmentType)) {
				launchAssessment(false, bean);
			} else {
				// Any type other than matching, running-record or recording shows this error.
				MessagingUtil.showErrorToast(R.string.unknown_assessment_type, null);
			}
		}
	}

	private void micPermissionCallback (boolean isGranted){
		// A denial shows the permission-required dialog and does not retry.
		if (isGranted) {
			onMicPermissionsGranted();
		} else {
			RecordAudioPermissionUtils.INSTANCE.showPermissionRequiredDialog(getResources(), getChildFragmentManager());
		}
	}

	private void onMicPermissionsGranted(){
		// Reruns the whole assessment load with no extra data.
		onLaunch("flight_check", null);
	}

	@Override
	public void runAssessment(AssessmentBean bean) {
		// Called back from the assessment dialog; builds book metadata from the assessment. The
		// product area is ESPANOL_ASSESSMENT for the Espanol line and RAZKIDS_ASSESSMENT
		// otherwise.
		LevelMetaDataBean metaData = new LevelMetaDataBean();
		metaData.productArea = AppSettings.getInstance().getGlobalStateBean().getSelectedProductLine() == ProductLine.ESPANOL ? ProductArea.ESPANOL_ASSESSMENT : ProductArea.RAZKIDS_ASSESSMENT;
		metaData.assignmentId = bean.assignmentId;
		metaData.assignmentAddedAt = bean.assignmentAddedAt;
		metaData.applicationArea = bean.applicationArea;

		final KazActivity kazActivity = (KazActivity) getActivity();
		if (kazActivity != null) {
			// The reading assessment bean becomes the global current book, and BookFragment
			// receives null for its book argument.
			GlobalObjects.INSTANCE.setCurrentBook(bean.readingAssessmentBean);

			LazBaseFragment bookFragment = BookFragment.newInstance(null, metaData, -1, false);
			// Popping this screen returns to the "BookListFragment" back-stack state.
			bookFragment.setBackStackStateForNextPop("BookListFragment");
			launchRootFragmentHolder(this, kazActivity, bookFragment, "BookListFragment", null);
		}
	}

	private void launchAssessment(boolean isMatching, AssessmentBean bean) {
		final KazActivity kazActivity = (KazActivity) getActivity();
		if (kazActivity != null) {
			final LazBaseFragment fragment;
			// Matching assessments open AlphaMatchFragment; "recording" opens SayTheWordFragment.
			if (isMatching) {
				fragment = AlphaMatchFragment.newInstance(bean);
			} else {
				fragment = SayTheWordFragment.newInstance(bean);
			}

			fragment.setBackStackStateForNextPop("BookListFragment");
			launchRootFragmentHolder(this, kazActivity, fragment, "BookListFragment", null);
		}
	}

	private void updateBackground(GalleryBackgroundBean backgroundBean) {
		// The student's background changes locally first. A one-way request then sends the
		// background id, and triggerOnUpdateBackground notifies listeners.
		getStudent().background = backgroundBean;
		HttpRequester.makeOneWayRequest(R.string.url_gallery_update_background, false, new String[]{backgroundBean.id});
		AppSettings.getInstance().getGlobalStateBean().triggerOnUpdateBackground();

	}

	private void purchaseBackground(GalleryBackgroundBean backgroundBean) {
		StudentBean student = getStudent();
		// Nothing changes unless stars cover the cost. For example, 120 stars and a cost of 50
		// leave 70 stars, the background is added to the owned list, and it becomes the current
		// background.
		if (student.availableStars >= backgroundBean.cost) {
			student.background = backgroundBean;
			student.availableBackgrounds.add(backgroundBean);
			student.availableStars -= backgroundBean.cost;
			HttpRequester.makeOneWayRequest(R.string.url_gallery_purchase_background, false, new String[]{student.background.id});
			AppSettings.getInstance().getGlobalStateBean().triggerOnUpdateBackground();

			Activity activity = getActivity();
			if (activity != null) {
				// The stars view belongs to the activity and may be absent, in which case only the
				// student bean is updated.
				TextView starsText = activity.findViewById(R.id.starsText);
				if (starsText != null) {
					starsText.setText(Util.commaSep(student.availableStars));
					starsText.setContentDescription(student.availableStars + " stars available");
				}
			}
		}
	}

	@Override
	public void dialogSubmit(GalleryBackgroundBean backgroundBean) {
		// The purchase dialog's confirmation reaches purchaseBackground only through this method.
		purchaseBackground(backgroundBean);
	}


	//***DASHBOARD***
	private final StudentDashboardTaskLoader dashboardDataTask = new StudentDashboardTaskLoader(this);

	@Override
	public void onDashboardDataLoaded(StudentDashboardBean bean) {
		// The loaded bean is passed straight to the badges screen, which opens in this fragment's
		// base container.
		StudentDashboardBadges badgesFragment = StudentDashboardBadges.newInstance(bean, false);

		launchGalleryBaseContent(this, badgesFragment, null);
	}

	//**** READING LEVEL PLACEMENT *****
	private void setReloadAvatarOnReturn() {
		// Only a GalleryFragment in the base container is marked; any other content there is left
		// alone.
		Fragment baseFragment = getChildFragmentManager().findFragmentById(R.id.gallery_base_content);
		if (baseFragment instanceof GalleryFragment) {
			((GalleryFragment) baseFragment).setReloadOnReturn();
		}
	}

	@Override
	public void onGetReadingLevelPlacementBeanComplete(ReadingLevelPlacementBean bean) {
		// A null placement bean, or a detached fragment, opens nothing.
		final KazActivity kazActivity = (KazActivity) getActivity();
		if (kazActivity != null) {
			if (bean != null) {
				Fragment fragment = ReadingLevelPlacementLaunchFragment.newInstance(bean);
				launchRootFragmentHolder(this, kazActivity, fragment, "readinglevelplacementjump", null);
			}
		}
	}

	// **** OnBackPressListener ****

	@Override
	public boolean onBackPressed(boolean isHardwareButton) {
		// Overlay content is handled before base content. A detached fragment or empty containers
		// return false, so the caller handles the back press.
		final KazActivity kazActivity = (KazActivity) getActivity();
		if (kazActivity != null) {
			KazActivity.Companion.setHolders(this);

			final FragmentManager childFragmentManager = getChildFragmentManager();
			
			final Fragment childRootFragment = childFragmentManager.findFragmentById(R.id.gallery_overlay_content);
			if (childRootFragment != null) {
				// If the activity's back-stack handling returns true it has consumed the press.
				// Otherwise the overlay is removed directly and the press still counts as handled.
				if (kazActivity.handlePopBackStack(childRootFragment, 0)) {
					return true;
				}

				final FragmentTransaction ft = childFragmentManager.beginTransaction();
				ft.setReorderingAllowed(false);
				ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
				ft.remove(childRootFragment);
				ft.commit();
				return true;
			}

			final Fragment baseFragment = childFragmentManager.findFragmentById(R.id.gallery_base_content);
			if (baseFragment != null) {
				// The base content's result is returned as is, so false passes the press on.
				return kazActivity.handlePopBackStack(baseFragment, 0);
			}
		}
		return false;
	}

	//***BOOK EXTERNALIZED ***
	private void launchBook(String launchId, BookListBookBean book, LevelMetaDataBean metaData) {
		// A book thumbnail opens the first incomplete activity, or the first one.
		switch (launchId) {
			// The launcher receives the chosen activity's type with the book and metadata. A null
			// activity bean opens nothing.
			case "book_thumbnail":
				BookActivityBean activityBean = book.getFirstIncompleteActivityOrFirstActivity();
				if (activityBean != null) {
					bookActivityLauncher.openBookActivity(activityBean.activityType, book, metaData);
				}
				break;
		}
	}
}
