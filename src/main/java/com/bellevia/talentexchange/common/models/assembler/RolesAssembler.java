/*
 * Static converters between role models, each building new objects from the given ones: RoleBean
 * lists become Role items or pricing-event rows, one RoleBean is rebuilt with display formatting,
 * and a ContractorRole plus its pricing row become a RoleBean. No state is kept between calls.
 */
package com.bellevia.talentexchange.common.models.assembler;

import com.bellevia.talentexchange.common.models.ContractorRole;
import com.bellevia.talentexchange.common.models.PricingEventRole;
import com.bellevia.talentexchange.common.models.PricingEventRoleData;
import com.bellevia.talentexchange.common.models.Role;
import com.bellevia.talentexchange.common.models.RoleBean;

import java.util.ArrayList;
import java.util.List;

public class RolesAssembler {

	/**
	 * Formats as it copies: a fit score of 85 becomes "85%", a travel percentage of "25%" becomes
	 * "Offsite 25%", and the start date goes through RoleBean.parseData. The job location fills
	 * both the location and the travel location.
	 */
	public static List<Role> generateRoles(ArrayList<RoleBean> roles) {
		List<Role> dataList = new ArrayList<Role>();
		for (int i = 0; i < roles.size(); i++) {
			Role role = new Role();
			role.setId(roles.get(i).getRoleId());
			role.setRoleName(roles.get(i).getRoleName());
			role.setIsRoleFavoriated(roles.get(i).getFavourite());
			role.setRoleArea(roles.get(i).getSector());
			role.setRoleDuration(roles.get(i).getDuration());
			role.setRoleScore( roles.get(i).getFitScore() + "%");
			role.setRoleScoreColor(roles.get(i).getRelevanceScore());
			role.setRoleLocation(roles.get(i).getJobLocation());
			role.setRoleTravelLocation(roles.get(i).getJobLocation());
			role.setRoleTravelPercentage("Offsite " + roles.get(i).getTravelPercentage());
			role.setRoleDescription(roles.get(i).getJobDescription());
			role.setStartDate(RoleBean.parseData(roles.get(i).getJobStartDate()));
			role.setEndDate(roles.get(i).getJobEndDate());

			// Set after the relevance-score colour above, so every Role ends up with this fixed
			// colour.
			role.setRoleScoreColor("#7DC145");

			dataList.add(role);
		}
		return dataList;
	}

	/**
	 * Applies the same formatting as generateRoles to a new RoleBean, so passing its result in
	 * again would give "85%%" and "Offsite Offsite 25%". Relevance score, role status and industry
	 * are not copied.
	 */
	public static RoleBean generateSingleRole(RoleBean role) {
			RoleBean roleBean = new RoleBean();
			roleBean.setRoleId(role.getRoleId());
			roleBean.setRoleName(role.getRoleName());
			roleBean.setFavourite(role.getFavourite());
			roleBean.setSector(role.getSector());
			roleBean.setDuration(role.getDuration());
			roleBean.setFitScore( role.getFitScore() + "%");
			roleBean.setJobLocation(role.getJobLocation());
			roleBean.setJobLocation(role.getJobLocation());
			roleBean.setTravelPercentage("Offsite " + role.getTravelPercentage());
			roleBean.setJobDescription(role.getJobDescription());
			roleBean.setJobStartDate(RoleBean.parseData(role.getJobStartDate()));
			roleBean.setJobEndDate(role.getJobEndDate());
		return roleBean;
	}

	/**
	 * Copies fields unchanged, with no "%" or "Offsite " added; it differs from
	 * getPricingEventRoles only in the result type and in the start-date setter.
	 */
	public static List<PricingEventRoleData> getPricingEventRoleData(List<RoleBean> roleBeans) {
		List<PricingEventRoleData> dataList = new ArrayList<>();
		for (int i = 0; i < roleBeans.size(); i++) {
			PricingEventRoleData data = new PricingEventRoleData();

			data.setRoleStatus(roleBeans.get(i).getRoleStatus());
			data.setRoleTitle(roleBeans.get(i).getRoleName());
			data.setRoleId(roleBeans.get(i).getRoleId());
			data.setFitScore(roleBeans.get(i).getFitScore());
			data.setDuration(roleBeans.get(i).getDuration());
			data.setRoleLocation(roleBeans.get(i).getJobLocation());
			data.setIndustry(roleBeans.get(i).getIndustry());
			data.setProjectStartDate(roleBeans.get(i).getJobStartDate());
			dataList.add(data);
		}
		return dataList;
	}

	public static List<PricingEventRole> getPricingEventRoles(List<RoleBean> roles){
		List<PricingEventRole> pricingEventRoles = new ArrayList<PricingEventRole>();
		for (int i = 0; i < roles.size(); i++) {
			PricingEventRole data = new PricingEventRole();

			data.setRoleStatus(roles.get(i).getRoleStatus());
			data.setRoleTitle(roles.get(i).getRoleName());
			data.setRoleId(roles.get(i).getRoleId());
			data.setFitScore(roles.get(i).getFitScore());
			data.setDuration(roles.get(i).getDuration());
			data.setRoleLocation(roles.get(i).getJobLocation());
			data.setIndustry(roles.get(i).getIndustry());
			data.setProjectStart(roles.get(i).getJobStartDate());
			pricingEventRoles.add(data);
		}
		return pricingEventRoles;
	}

	/**
	 * Mixes two sources: id, name, favourite flag, sector and description come from
	 * contractorRole, whose role detail and its information must be non-null; fit score, duration
	 * and location come from pricingRole. The id goes through Integer.valueOf; dates and travel
	 * percentage are left unset.
	 */
	public static RoleBean getRoleBean(ContractorRole contractorRole, PricingEventRoleData pricingRole){
		RoleBean roleBean = new RoleBean();
		roleBean.setRoleId(Integer.valueOf(contractorRole.getRoleId()));
		roleBean.setRoleName(contractorRole.getRoleName());
		roleBean.setSector(contractorRole.getRoleDetail().getInformation().getClientIndustry());
		roleBean.setFavourite(contractorRole.isFavourite());
		roleBean.setFitScore(pricingRole.getFitScore());
		roleBean.setDuration(pricingRole.getDuration());
		roleBean.setJobLocation(pricingRole.getRoleLocation());
		roleBean.setJobDescription(contractorRole.getRoleDetail().getInformation().getRoleDescription());
		return roleBean;
	}
}
