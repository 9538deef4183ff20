/*
 * Investment preference data: a nested Industry block, an intention value, a min and max
 * investment range and a skip value, all strings except Industry. Industry pairs a list of
 * BrandCategories with an array of category ids.
 */
package com.elvolio.wujiesq.pojo;

import java.util.List;

public class InterestedInvestment {

    private Industry industry;
    private String invest_intention;
    private String investment_max;
    private String investment_min;
    private String skip;

    public Industry getIndustry() {
        return industry;
    }

    public String getInvest_intention() {
        return invest_intention;
    }

    public String getInvestment_max() {
        return investment_max;
    }

    public String getInvestment_min() {
        return investment_min;
    }

    public String getSkip() {
        return skip;
    }

    public void setIndustry(Industry industry) {
        this.industry = industry;
    }

    public void setInvest_intention(String invest_intention) {
        this.invest_intention = invest_intention;
    }

    public void setInvestment_max(String investment_max) {
        this.investment_max = investment_max;
    }

    public void setInvestment_min(String investment_min) {
        this.investment_min = investment_min;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    /**
     * A non-static inner class, so every Industry instance is tied to an enclosing
     * InterestedInvestment and cannot be created with a plain new without one.
     */
    public class Industry {
        private List<BrandCategories> cates;
        /**
         * The ids are a string array, and the getter hands back this same array rather than a
         * copy.
         */
        private String[] exists_cate_id;

        public List<BrandCategories> getCates() {
            return cates;
        }

        public String[] getExists_cate_id() {
            return exists_cate_id;
        }

        public void setCates(List<BrandCategories> cates) {
            this.cates = cates;
        }

        public void setExists_cate_id(String[] exists_cate_id) {
            this.exists_cate_id = exists_cate_id;
        }
    }
}
