/*
 * Covers the focus-area screens: the profile's editor of the contractor's own areas, the drawer's
 * browse list with an area's open roles, following an area, and adding its skills to the profile.
 * The JSON fixtures are written with single quotes and pass through json before being stubbed.
 * rows and firstText read list contents as the user sees them. openMyFocusAreas stubs the
 * contractor's areas and opens the editor for the first two tests, while the other two start
 * signed in and reach the areas from the drawer or from a link.
 */
package com.bellevia.talentexchange.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.focusareas.AddSkillsFragment;
import com.bellevia.talentexchange.fragments.focusareas.FocusAreaItemFragment;
import com.bellevia.talentexchange.fragments.focusareas.FocusAreasFragment;
import com.bellevia.talentexchange.fragments.profile.EditFocusAreasFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FocusAreasTest extends WizardTestBase {

    /**
     * These are the contractor's own areas. Only entries with code '1' appear in the editor, so
     * Risk, with code '0', is left out and the editor starts with two rows.
     */
    static final String MINE = "{'responseStatus':1,'focusArea':[{'id':3,'code':'1','value':'Cyber Security'},"
            + "{'id':5,'code':'0','value':'Risk'},{'id':7,'code':'1','value':'Tax'}]}";

    /**
     * These are all areas for browsing, each with a header message; only Risk, at index 1, has a
     * profile project. The key is spelled discriptions because that is the field name being
     * parsed.
     */
    static final String AREAS = "{'responseStatus':1,'focusArea':[{'id':3,'code':'1','value':'Cyber Security',"
            + "'headerMessage':{'title':'Security work','discriptions':['Keep systems safe.']}},"
            + "{'id':5,'code':'0','value':'Risk','headerMessage':{'title':'Risk work','discriptions':['Assess risk.']},"
            + "'profileProjects':[{'id':1,'title':'Bank audit','subTitle':'2019','discriptions':['Audit']}]}]}";

    /**
     * The single open role returned by the role search once an area is opened.
     */
    static final String ROLES = "{'responseStatus':1,'totalNumberOfRecords':1,'roles':[{'roleId':11,'roleName':'Risk Analyst',"
            + "'title':'Risk Analyst','jobPostedTime':'01/02/2020'}]}";

    /** The texts of the list's rows, as laid out. */
    static List<String> rows(ListView list) {
        // populateItems lays the adapter's rows out as children, so getChildAt can reach them.
        shadowOf(list).populateItems();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first TextView found in each row, searching depth first, is taken as that row's
            // label.
            texts.add(firstText(list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Depth-first search for the first TextView under view. A leaf that is not a TextView gives
     * null, and any view that is not a TextView is cast to ViewGroup.
     */
    static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** The profile's focus areas editor, opened from the resume's focus area title. */
    AppCompatActivity openMyFocusAreas() {
        backend.put("GET", "api/contractor/FocusArea", 200, json(MINE));
        AppCompatActivity main = openProfile();
        // The edit icon sits inside the resume's focus-area title row.
        main.findViewById(R.id.resume_edit_focus_area).findViewById(R.id.img_right).performClick();
        follow(main);
        assertTrue(shown(main) instanceof EditFocusAreasFragment);
        ListView list = main.findViewById(R.id.focus_areas_list);
        // Waits for the list to load; with MINE it holds two rows.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        return main;
    }

    @Test
    public void myFocusAreasAreAddedRemovedAndSaved() throws Exception {
        AppCompatActivity main = openMyFocusAreas();
        ListView mine = main.findViewById(R.id.focus_areas_list);
        assertEquals(List.of("Cyber Security", "Tax"), rows(mine));

        main.findViewById(R.id.focus_areas_add).performClick();
        follow(main);
        ListView all = main.findViewById(R.id.list);
        // The add page lists every area, including those already chosen.
        assertEquals(List.of("Cyber Security", "Risk", "Tax"), rows(all));
        // Clicking Risk, the second row, adds it and returns to the editor, whose list then has
        // three rows.
        firstText(all.getChildAt(1)).performClick();
        follow(main);
        assertEquals(List.of("Cyber Security", "Risk", "Tax"), rows(mine));

        // A long press on a row followed by confirmation removes it; here the row is Tax, at index
        // 2.
        mine.getChildAt(2).findViewById(R.id.text_view).performLongClick();
        confirm();
        assertEquals(List.of("Cyber Security", "Risk"), rows(mine));
        menu(R.id.first_item);
        // Each area is saved with a row state: kept 3 and added 5 go as 1, and removed 7 goes as
        // 3.
        JSONArray sent = sent("POST", "api/contractor/FocusArea/Save").getJSONArray("FocusAreas");
        assertEquals("[{\"id\":3,\"rowState\":1},{\"id\":5,\"rowState\":1},{\"id\":7,\"rowState\":3}]", sent.toString());
        idleUntil(() -> shown(main) instanceof ProfileFragment);
    }

    @Test
    public void unsavedChangesAskBeforeLeavingAndNoChangeSendsNothing() {
        AppCompatActivity main = openMyFocusAreas();
        // Saving with no change just returns to the profile; the check at the end confirms that no
        // save was posted.
        menu(R.id.first_item);
        follow(main);
        assertTrue(shown(main) instanceof ProfileFragment);

        main.findViewById(R.id.resume_edit_focus_area).findViewById(R.id.img_right).performClick();
        follow(main);
        ListView mine = main.findViewById(R.id.focus_areas_list);
        idleUntil(() -> mine.getAdapter().getCount() == 2);
        mine.getChildAt(0).findViewById(R.id.text_view).performLongClick();
        confirm();
        // Back with a pending removal keeps the editor open and asks first; confirming then leaves
        // without saving.
        main.onBackPressed();
        assertTrue(shown(main) instanceof EditFocusAreasFragment);
        confirm();
        follow(main);
        assertTrue(shown(main) instanceof ProfileFragment);
        assertTrue(requests("POST", "api/contractor/FocusArea/Save").isEmpty());
    }

    @Test
    public void anAreaIsBrowsedJoinedAndItsSkillsAdded() throws Exception {
        // The stubs cover the area list, the role search, the area's skills, the contractor's
        // current skills and the skills save.
        backend.put("GET", "api/FocusArea", 200, json(AREAS));
        backend.put("POST", "api/Search/Role", 200, json(ROLES));
        backend.put("GET", "api/FocusArea/5/Skills", 200, json("{'responseStatus':1,'skills':[{'id':0,'name':'Audit','skillId':8},"
                + "{'id':0,'name':'SOX','skillId':9}]}"));
        backend.put("GET", "api/contractor/Skills", 200, json("{'responseStatus':1,'skills':[{'id':21,'name':'Audit','skillId':8,'profileId':42}]}"));
        backend.put("POST", "api/contractor/Skills", 200, json("[{'responseStatus':1,'skills':[]}]"));
        AppCompatActivity main = startSignedIn();
        drawer("Focus Areas");
        ListView areas = main.findViewById(R.id.lv_focus_areas);
        idleUntil(() -> areas.getAdapter() != null);
        // Item 1 is Risk, id 5: it becomes the page title and is the area the role search sends.
        shadowOf(areas).performItemClick(1);
        follow(main);
        assertTrue(shown(main) instanceof FocusAreaItemFragment);
        assertEquals("Risk", main.getTitle().toString());
        JSONObject search = sent("POST", "api/Search/Role");
        assertEquals(5, search.getJSONArray("selectedFocusAreas").getJSONObject(0).getInt("id"));
        ListView roles = main.findViewById(R.id.lv_open_roles);
        idleUntil(() -> roles.getAdapter() != null);
        assertEquals(1, roles.getAdapter().getCount());

        // Following asks for confirmation, then posts the area id. Once the answer arrives, the
        // page swaps the follow button for the unfollow layout.
        main.findViewById(R.id.btn_follow).performClick();
        confirm();
        assertEquals(5, sent("POST", "api/contractor/FocusArea/Follow").getInt("FocusAreaID"));
        idleUntil(() -> main.findViewById(R.id.ll_unfollow).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.btn_follow).getVisibility());

        main.findViewById(R.id.tv_add_skills).performClick();
        follow(main);
        assertTrue(shown(main) instanceof AddSkillsFragment);
        ViewGroup skills = main.findViewById(R.id.fw_skills);
        idleUntil(() -> skills.getChildCount() == 2);
        // Selects the second skill, SOX; Audit is already on the profile according to
        // api/contractor/Skills.
        skills.getChildAt(1).findViewById(R.id.rl_parent).performClick();
        main.findViewById(R.id.btn_add_to_profile).performClick();
        // The posted list puts the newly chosen SOX first with row state 1, then Audit, already
        // held as id 21, with row state 2.
        JSONArray sent = new JSONArray(request("POST", "api/contractor/Skills").bodyText());
        assertEquals(2, sent.length());
        assertEquals("SOX", sent.getJSONObject(0).getString("name"));
        assertEquals(1, sent.getJSONObject(0).getInt("rowState"));
        assertEquals("Audit", sent.getJSONObject(1).getString("name"));
        assertEquals(2, sent.getJSONObject(1).getInt("rowState"));
        idleUntil(() -> main.getString(R.string.skills_saved).equals(toast()));
    }

    @Test
    public void aLinkOpensTheAreasAndARefusedJoinShowsTheServersMessage() {
        backend.put("GET", "api/FocusArea", 200, json(AREAS));
        backend.put("POST", "api/Search/Role", 200, json("{'responseStatus':1,'roles':[]}"));
        // The follow answer has responseStatus 2 and carries a message, which is expected to
        // appear as a toast.
        backend.put("POST", "api/contractor/FocusArea/Follow", 200, json("{'responseStatus':2,'responseMessage':'Not open to join'}"));
        // A link with redirectType=14 opens the focus-area list directly after sign-in.
        AppCompatActivity main = startSignedIn(SurveyTest.DONE, "'forceMBOSurvey':false", link("redirectType=14"));
        assertTrue(shown(main) instanceof FocusAreasFragment);
        ListView areas = main.findViewById(R.id.lv_focus_areas);
        idleUntil(() -> areas.getAdapter() != null);
        shadowOf(areas).performItemClick(1);
        follow(main);
        // An empty roles array shows the no-data text in place of the list.
        idleUntil(() -> main.findViewById(R.id.tv_open_roles_nodata).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.btn_follow).performClick();
        confirm();
        idleUntil(() -> "Not open to join".equals(toast()));
        // After the refusal, the follow button is still offered.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_follow).getVisibility());
    }
}
