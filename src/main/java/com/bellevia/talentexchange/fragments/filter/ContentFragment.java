/*
 * Shows a paged, pull-to-refresh list of roles that match a FilterBean, fetched by POST from the
 * role search endpoint. When the view is created, the filter comes from a remotely loaded
 * personalization extension or from the fragment arguments; setupViews then wires the adapter and
 * swipe listeners and sends the first search. Each response is appended to the shared roles list
 * (cleared first on refresh), cached under a per-user key and pushed into the adapter; on a
 * network error the last cached result is shown instead. Results coming back from other screens
 * either patch one role's favourite flag or replace the filter and restart from page 1. The
 * isRefreshing and isLoadingMore flags keep refresh and load-more from overlapping and decide
 * which spinner finishLoading stops.
 */
package com.bellevia.talentexchange.fragments.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.RoleListAdapter;
import com.bellevia.talentexchange.common.adapters.RoleAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.FilterBean;
import com.bellevia.talentexchange.common.models.FindRoleData;
import com.bellevia.talentexchange.common.models.FindRoleDataDetails;
import com.bellevia.talentexchange.common.models.FindRoleResponse;
import com.bellevia.talentexchange.common.models.RoleBean;
import com.bellevia.talentexchange.common.models.assembler.SearchRoleAssembler;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.JsonUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.PersonalizationLoader;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.SwipePullToRefresh;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.dashboard.SearchRolePresenter;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row clicks reach onItemClick through roleAdapter.setOnItemClickListener in setupViews, not
 * through the ListView itself.
 */
public class ContentFragment extends ToolbarFragment implements AdapterView.OnItemClickListener {

	private final static String ROLE_DATA_PATH = ApiConfig.BASE_URL + "api/search/role/Data";
	private final static String SEARCH_ROLE_PATH = ApiConfig.BASE_URL + "api/Search/Role";
	/**
	 * Both keys are built with each fragment from the user id current at that moment. Results and
	 * role data are cached per user and per endpoint.
	 */
	public final String SEARCH_ROLE_CACHE_KEY = BaseApplication.getInstance().getUserId2().concat(SEARCH_ROLE_PATH);
	private final String ROLE_DATA_CACHE_KEY = BaseApplication.getInstance().getUserId2().concat(ROLE_DATA_PATH);

	private ListView listView;
	private SwipePullToRefresh refreshLayout;
	private RelativeLayout emptyView;
	private View rootView;
	private LinearLayout mSearchEmptyLayout;

	/**
	 * The one list shared by reference with roleAdapter; it stays null until setupViews creates it
	 * and is afterwards only cleared and refilled.
	 */
	private List<RoleBean> roles = null;
	private RoleListAdapter roleAdapter = null;
	/**
	 * Page numbers start at 1; setPage resets the value, nextPage advances it, and searchRoles
	 * copies it into the filter before each request.
	 */
	private int pageIndex;
	private FilterBean currentFilter;
	/**
	 * A value of -1 means no row is selected; onItemClick sets it and updateRoleFavourite consumes
	 * it.
	 */
	private int selectedPosition;

	boolean isRefreshing = Boolean.FALSE;
	boolean isLoadingMore = Boolean.FALSE;

	private boolean sortFlag = false;
	private boolean sortRelevanceFlag;
	/**
	 * Total from the latest response; load-more asks for another page only while roles.size() is
	 * below this value.
	 */
	private int totalRecords = 0;

	private RoleAdapter.FavouriteListener mFavouriteListener;

	private int mPersonalizationExtensionId = 0;

	public static ContentFragment newInstance() {
		return new ContentFragment();
	}

	/**
	 * Starts from a blank filter that readArguments may replace, then fetches role data in the
	 * background into ROLE_DATA_CACHE_KEY.
	 */
	private void initFilter() {
		selectedPosition = -1;
		currentFilter = new FilterBean();
		readArguments();
		loadRoleData();
	}

	/**
	 * Error fallback that replaces the list with the last cached result when one exists;
	 * finishLoading runs either way so a swipe spinner stops even when the cache is empty.
	 */
	private void loadCachedRoles() {
		String jsonResult = ACacheHelper.getJsonFromCache(getContext(), SEARCH_ROLE_CACHE_KEY, true);
		if (StringUtils.isNotEmpty(jsonResult)) {
			this.roles.clear();
			FindRoleResponse res = JsonUtils.fromJson(jsonResult, FindRoleResponse.class);
			this.roles.addAll(res.getRoles());
			updateResults();
		}
		this.finishLoading();
	}

	/**
	 * Handles two independent arguments, and a focus area is applied after filterInfo, so it
	 * overrides that filter's focus areas and clears its keyword. Each branch first calls
	 * clearCache, which also sets pageIndex to 1, so the saved filter always carries page 1.
	 */
	private void readArguments() {
		if (getArguments() != null) {
			String focusArea = getArguments().getString("EXTRA_FOCUS_AREA");
			int focusAreaId = getArguments().getInt("EXTRA_FOCUS_AREA_ID");


			String filterInfo = getArguments().getString("filterInfo");
			if (!TextUtils.isEmpty(filterInfo)) {
				clearCache(activity);
				try {
					currentFilter = new Gson().fromJson(filterInfo, FilterBean.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				currentFilter.setPageIndex(pageIndex);
				saveFilterToCache();
			}

			if (!TextUtils.isEmpty(focusArea)) {
				clearCache(activity);
				List<FindRoleDataDetails> selectedFocusAreas = new ArrayList<>();
				FindRoleDataDetails findRoleData = new FindRoleDataDetails();
				findRoleData.setIsSelected(true);
				findRoleData.setValue(focusArea);
				findRoleData.setId(focusAreaId);
				selectedFocusAreas.add(findRoleData);
				currentFilter.setSelectedFocusAreas(selectedFocusAreas);
				currentFilter.setPageIndex(pageIndex);
				currentFilter.setKeyword("");
				saveFilterToCache();
			}
		}
	}

	/**
	 * Request body from the most recent search; each call replaces it.
	 */
	Map<String, Object> params = new HashMap<String, Object>();

	/**
	 * Returns without a request when there is no valid token. The full-screen loader shows only
	 * for first or filter-driven loads, because swipe refresh and load-more have their own
	 * indicators.
	 */
	private void searchRoles(FilterBean filterBean, final String cacheKey) {
		if (!BaseApplication.getInstance().hasValidToken()) return;

		if (!isRefreshing && !isLoadingMore) {
			showLoading();
		}
		// Every request is sent with the current page and with both role-ownership flags forced to
		// false.
		filterBean.setPageIndex(pageIndex);
		filterBean.setIsRoleIamEngagementManager(false);
		filterBean.setIsRoleIhaveCreated(false);
		try {
			params = Utility.objectToMap(filterBean, new String[]{"industries"}, new String[]{"addedIndustries"});
		} catch (Exception e){
			// When the filter cannot be turned into a map, no request is sent.
			return;
		}

		LogUtils.logError("SearchRolesFragment", "Sam dost mapParams->>" +  new Gson().toJson(params));

		// setupViews passes SEARCH_ROLE_CACHE_KEY here, while refresh, load-more and filter
		// changes pass null.
		ApiClient.post(activity, SEARCH_ROLE_PATH, cacheKey, new Gson().toJson(params), new ResponseCallback() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The callback can arrive after the fragment has been detached, and the views and
				// activity must not be touched then.
				if (!isAdded()) {
					LogUtils.logError("SearchRolesFragment", "Fragment is not added");
					return;
				}
				hideLoading();
				loadCachedRoles();
			}

			@Override
			public void onResponse(String response) {
				try {
					FindRoleResponse res = JsonUtils.fromJson(response, FindRoleResponse.class);
					if (res != null) {
						// Status 2 shows a network-error toast and leaves the list unchanged; the
						// finally block still hides the loader.
						if (res.getResponseStatus() == 2) {
							Toast.makeText(activity, activity.getString(R.string.net_work_error), Toast.LENGTH_SHORT).show();
						} else {
							totalRecords = res.getTotalNumberOfRecords();
							List<FindRoleDataDetails> sortByList = res.getSortByList();
							// Each response's sort options are written into the cached role data
							// used by the filter screens.
							updateSortByCache(sortByList);
							if (res.getRoles() != null) {
								// On refresh, page 1 replaces the rows; on load-more, the new page
								// is appended to those already shown.
								if (isRefreshing) {
									roles.clear();
								}

								if (currentFilter.ismIsSearch()) {
									if (totalRecords == 0 && res.getRoles().size() == 0) {
										LogUtils.logError("SearchRolesFragment", "res.getRoles().size() == 0");
									} else {
										roles.addAll(res.getRoles());
									}
								} else {
									roles.addAll(res.getRoles());
								}

								// The cache receives the whole accumulated list, not only this
								// page, so after two pages of 20 rows loadCachedRoles would
								// restore all 40.
								res.setRoles(roles);
								String json = new Gson().toJson(res);

								// 缓存搜索结果
								ACacheHelper.setTimedJsonToCache(getContext(), SEARCH_ROLE_CACHE_KEY, json);
							} else {
								LogUtils.logError("SearchRolesFragment", "res.getRoles() == null");
							}
						}
					}

				} catch (NullPointerException e) {
					LogUtils.logException("SearchRolesFragment", e);
				} catch (Exception e) {
					LogUtils.logException("SearchRolesFragment", e);
				} finally {
					// Runs even after a parse error or status 2. With totalRecords 1 the header
					// reads "1 " plus the singular text, with 37 it reads "37 " plus the plural
					// text, and with 0 the header is left unchanged.
					if (isAdded()) {
						hideLoading();
						if (totalRecords > 0) {
							if (totalRecords == 1) {
								roleAdapter.setHeaderText("1 " + activity.getResources().getString(R.string.result_singular));
							} else {
								roleAdapter.setHeaderText(totalRecords + " " + activity.getResources().getString(R.string.result_plural));
							}
						}

						if (roles != null) {
							updateResults();
							finishLoading();
						} else {
							finishLoading();
						}

					} else {
						LogUtils.logError("SearchRolesFragment", "Fragment is not added");
						return;
					}
				}
			}
		});
	}

	/**
	 * Acts only when role data is already cached, because loadRoleData runs asynchronously and may
	 * not have finished.
	 */
	private void updateSortByCache(List<FindRoleDataDetails> sortByList) {
		if (ACacheHelper.hasCache(BaseApplication.getContext(), ROLE_DATA_CACHE_KEY)) {
			String jsonResult = ACacheHelper.getJsonFromCache(BaseApplication.getContext(), ROLE_DATA_CACHE_KEY, true);
			FindRoleData findRoleData = JsonUtils.fromJson(jsonResult, FindRoleData.class);
			if (findRoleData == null) return;
			findRoleData.setSortByList(sortByList);
			try {
				ACacheHelper.setJsonToCache(BaseApplication.getContext(), ROLE_DATA_CACHE_KEY, new Gson().toJson(findRoleData));
			} catch (NullPointerException e) {
				LogUtils.logException("SearchRolesFragment", e);
			}
		}
	}

	/**
	 * Returns true only when the string argument parses as an int, and stores that id as a side
	 * effect; a missing key gives null, which Integer.parseInt rejects with NumberFormatException,
	 * so the result is false.
	 */
	private boolean hasPersonalizationExtension() {
		if (getArguments() != null) {
			try {
				int extensionId = Integer.parseInt(getArguments().getString("personalizationExtensionID"));
				mPersonalizationExtensionId = extensionId;
				return true;
			} catch (NumberFormatException ex) {
				return false;
			}

		}
		return false;
	}

	/**
	 * Failures are ignored, and the raw response body becomes the role data cache that
	 * updateSortByCache later edits.
	 */
	private void loadRoleData() {
		ApiClient.get(activity, ROLE_DATA_PATH, new ResponseCallback() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(String response) {
				try {
					ACacheHelper.setJsonToCache(BaseApplication.getContext(), ROLE_DATA_CACHE_KEY, response);
				} catch (NullPointerException e) {
					LogUtils.logException("SearchRolesFragment", e);
				}

			}
		});
	}

	@Override
	public boolean onBackPress() {
		// Outstanding requests are cancelled before the screen is left.
		ApiClient.cancelAll();
		// When the screen was opened from navigation, it is popped, the screen built by
		// FragmentFactory is shown, and true reports the back press as handled.
		if (isFromNavigation()) {
			activity.getSupportFragmentManager().popBackStackImmediate();
			ToolbarFragment fragment = FragmentFactory.createFragment(activity, 1);
			ToolbarFragment.pageTransition(activity, fragment, true);
			return true;
		}
		return false;
	}

	private void setupTitle() {
		setToolbarTitle("Roles");
		setActionText("search");
	}

	/**
	 * Resets both flags and the page, and reuses any existing list and adapter so the adapter
	 * keeps pointing at the same list object. Its last step issues the first search.
	 */
	private void setupViews() {
		isRefreshing = Boolean.FALSE;
		isLoadingMore = Boolean.FALSE;
		setPage(1);

		if (roles == null) {
			this.roles = new ArrayList<RoleBean>();
		} else {
			this.roles.clear();
		}
		if (roleAdapter == null) {
			this.roleAdapter = new RoleListAdapter(activity, this.roles);
		}
		if (mFavouriteListener != null) {
			roleAdapter.setListener(mFavouriteListener, SearchRolePresenter.searchRoleUrl());
		}

		roleAdapter.setOnItemClickListener(this);
		listView.setAdapter(roleAdapter);
		refreshLayout.setColorSchemeResources(R.color.orange);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefreshing = Boolean.TRUE;
				isLoadingMore = Boolean.FALSE;
				// The cached result is dropped but the rows stay visible until the response clears
				// them in searchRoles.
				clearSearchResults(false);
				setPage(1);
				if (!isLoadingMore) {
					searchRoles(currentFilter, null);
				}
			}
		});

		refreshLayout.setOnLoadListener(new SwipePullToRefresh.OnLoadListener() {
			@Override
			public void onLoad() {
				// Repeated load triggers are ignored while a page is already in flight.
				if (isLoadingMore) {
					refreshLayout.setLoading(false);
					return;
				}
				isLoadingMore = Boolean.TRUE;
				isRefreshing = Boolean.FALSE;
				if (!isRefreshing) {
					// With 20 of 45 rows loaded, page 2 is requested; once all 45 are present, the
					// loader is simply hidden.
					if (roles != null && roles.size() < totalRecords) {
						nextPage();
						searchRoles(currentFilter, null);
					} else {
						refreshLayout.setLoading(false);
					}
				}
			}
		});

		searchRoles(currentFilter, SEARCH_ROLE_CACHE_KEY);
	}

	protected void initData() {
		AnalyticsTracker.getInstance(activity).sendScreenView("Search Role");

		com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Search Role");

		setupTitle();

		// The personalization path loads its filter asynchronously and calls setupViews from its
		// callback; otherwise setup runs right away.
		if (hasPersonalizationExtension()) {
			loadFilter(mPersonalizationExtensionId);
		} else {
			initFilter();
			setupViews();
		}

	}

	/**
	 * On error, it falls back to the argument-based filter. On success, empty data leaves a
	 * default filter, and setupViews runs through runOnUiThread because it touches views.
	 */
	private void loadFilter(int extensionId) {
		showLoading();

		PersonalizationLoader.loadFilterInformation(activity, extensionId, new PersonalizationLoader.FilterCallback() {
			@Override
			public void onError(VolleyError error) {
				LogUtils.logError("SearchRolesFragment", "onErrorResponse " + error);
				hideLoading();
				initFilter();
				setupViews();
			}

			@Override
			public void onFilterLoaded(String data) {
				hideLoading();
				currentFilter = new FilterBean();
				if (!TextUtils.isEmpty(data)) {
					currentFilter = new Gson().fromJson(data, FilterBean.class);
				}
				loadRoleData();

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setupViews();
					}
				});
			}
		});
	}

	protected void setPage(int i) {
		pageIndex = i;
	}

	protected void nextPage() {
		pageIndex++;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of the fragment's view, which is still present when onDestroyView
		// calls this.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Stops only one indicator, and load-more takes precedence over refresh; when neither flag is
	 * set, nothing changes.
	 */
	void finishLoading() {
		if (isLoadingMore) {
			isLoadingMore = Boolean.FALSE;
			refreshLayout.setLoading(false);
		} else if (isRefreshing) {
			isRefreshing = Boolean.FALSE;
			refreshLayout.setRefreshing(false);
		}
	}

	void openRoleDetail(int roleId) {
		RoleDetailsContainerFragment rolDetailsContainerFragment = RoleDetailsContainerFragment.newInstance(roleId);
		pageTransitionHide(rolDetailsContainerFragment);
	}

	/**
	 * Shows the list or the empty-search layout depending on whether any roles are present.
	 */
	void updateResults() {
		if (roleAdapter != null) {
			roleAdapter.setRoles(roles);
			if (roles.size() > 0) {
				refreshLayout.setVisibility(View.VISIBLE);
				mSearchEmptyLayout.setVisibility(View.GONE);
			} else {
				refreshLayout.setVisibility(View.GONE);
				mSearchEmptyLayout.setVisibility(View.VISIBLE);
			}
		}

		// The scroll to the top is posted so that it runs after the list has laid out the new
		// adapter data.
		if (pageIndex == 1) { // 第一页
			listView.clearFocus();
			listView.post(new Runnable() {
				public void run() {
					listView.setSelection(0);
				}
			});
		}
	}

	/**
	 * Passing false keeps the current rows on screen during a refresh, while passing true empties
	 * the list at once.
	 */
	private void clearSearchResults(boolean clearListData) {
		setPage(1);
		ACacheHelper.clearCache(activity, SEARCH_ROLE_CACHE_KEY);
		if (clearListData) {
			roles.clear();
		}
	}

	/**
	 * Also removes the saved "rolequery" filter, which is the same key saveFilterToCache writes.
	 */
	public void clearCache(Context context) {
		setPage(1);
		ACacheHelper.clearCache(context, SEARCH_ROLE_CACHE_KEY);
		ACacheHelper.clearCache(context, "rolequery");
	}

	/**
	 * Stores the current filter as JSON under "rolequery".
	 */
	void saveFilterToCache() {
		Gson gs = new Gson();
		String jsonResult = gs.toJson(currentFilter);
		ACacheHelper.setJsonToCache(activity, "rolequery", jsonResult);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_find_roles_list, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView);
		refreshLayout = (SwipePullToRefresh) rootView.findViewById(R.id.refreshLayout);
		emptyView = (RelativeLayout) rootView.findViewById(R.id.empty);
		mSearchEmptyLayout = (LinearLayout) rootView.findViewById(R.id.search_empty_layout);

		initData();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideKeyboard();
	}

	/**
	 * The role-detail screen reports a favourite change through a boolean whose key is the
	 * SEARCH_ROLE_CACHE_KEY string. The cache is dropped so the error fallback cannot show the old
	 * flag, and the matching role is updated.
	 */
	@Override
	public void onFragmentResult(Bundle data) {
		super.onFragmentResult(data);
		setupTitle();
		if (data == null) return;

		String source = data.getString("source");
		if ("roledetail".equals(source)) {

			if (data.getBoolean(SEARCH_ROLE_CACHE_KEY)) {
				ACacheHelper.clearCache(activity, SEARCH_ROLE_CACHE_KEY);
				int roleId = data.getInt("roleId");
				boolean check = data.getBoolean("check");
				RoleBean roleBean;
				for (int i = 0; i < roles.size(); i++) {
					roleBean = roles.get(i);
					if (roleBean.getRoleId() == roleId) {
						roleBean.setFavourite(check);
						updateRoleFavourite(roleBean);
						break;
					}
				}

			}
		} else {
			// Any other source restarts the search from page 1: "rolequery" and "Saved Search"
			// provide a new filter parcelable, and only "rolequery" passes it through
			// SearchRoleAssembler.filterBy.
			setPage(1);
			if ("rolequery".equals(source)) {
				sortFlag = data.getBoolean("SELECT_SORT_FLAG");
				sortRelevanceFlag = data.getBoolean("SELECT_SORT_RELEVANCE_FLAG");

				currentFilter = data.getParcelable("filterData");
				// When the filter shows starred roles only, the adapter drops a row as soon as it
				// is unfavourited.
				if (currentFilter.isSelectedStarredRoles()) {
					roleAdapter.setRemoveOnUnfavourite(true);
				} else {
					roleAdapter.setRemoveOnUnfavourite(false);
				}

				currentFilter = SearchRoleAssembler.filterBy(currentFilter);

			} else if ("Saved Search".equals(source)) {
				sortFlag = data.getBoolean("SELECT_SORT_FLAG");
				sortRelevanceFlag = data.getBoolean("SELECT_SORT_RELEVANCE_FLAG");

				currentFilter = data.getParcelable("filterData");

				if (currentFilter.isSelectedStarredRoles()) {
					roleAdapter.setRemoveOnUnfavourite(true);
				} else {
					roleAdapter.setRemoveOnUnfavourite(false);
				}
			} else {
				String keyword = data.getString("keyword");
				if (keyword == null) {
					// Other sources trigger a new search only when they carry a keyword.
					return;
				}
				if (currentFilter == null) {
					currentFilter = new FilterBean();
				}
			}
			// Marks the filter as a search, saves it, empties both the list and the cache, and
			// requests page 1 without a cache key.
			currentFilter.setAllroles(false);
			currentFilter.setPageIndex(pageIndex);
			currentFilter.setmIsSearch(true);
			saveFilterToCache();
			clearSearchResults(true);
			searchRoles(currentFilter, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored while a refresh is running or when canClick refuses them.
		if (canClick() && !isRefreshing) {
			com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logRoleClick(roleAdapter.getRoleBean(position).getRoleName());

			selectedPosition = position;
			openRoleDetail(roleAdapter.getRoleBean(position).getRoleId());
			// The filter is saved as the details screen opens.
			saveFilterToCache();
		}
	}

	/**
	 * Replaces the adapter row at the clicked position rather than at the matched role's index,
	 * then resets the selection so a later result cannot reuse it.
	 */
	void updateRoleFavourite(RoleBean rb) {
		if (selectedPosition != -1) {
			roleAdapter.setRoleBean(selectedPosition, rb);
			selectedPosition = -1;
		}
	}

	@Override
	public void onRightTvClick() {
		MostRecentSearchFragment mostRecentSearchFragment = MostRecentSearchFragment.newInstance();
		pageTransitionHide(mostRecentSearchFragment);
	}
}
