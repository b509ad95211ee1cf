/*
 * Carries the reference lists a server reply provides for expense entry: countries, expense types,
 * locations and states, on top of whatever BaseBean contributes. Each list is stored and returned
 * by reference through its accessor pair, with no copying or sorting. Countries and states both
 * use CountriesBean elements. Locations use LocationsBean, which adds a String code and a sequence
 * number. Expense types use ExpenseTypesBean, whose toString gives text derived from its value.
 * The file also declares StatesBean, with the same fields as CountriesBean, and its own
 * ExceptionContextBean and UserContextBean shapes.
 */
package com.bellevia.talentexchange.common.models.te;

import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.List;

/**
 * 通用的服务器返回参数
 */

public class TECommonBean extends BaseBean {

    /**
     * countries : [{"code":null,"count":0,"id":1,"isEndorsed":false,"value":"美国"},{"code":null,"count":0,"id":2,"isEndorsed":false,"value":"英国"},{"code":null,"count":0,"id":3,"isEndorsed":false,"value":"法国"},{"code":null,"count":0,"id":4,"isEndorsed":false,"value":"德国"},{"code":null,"count":0,"id":5,"isEndorsed":false,"value":"俄罗斯"},{"code":null,"count":0,"id":6,"isEndorsed":false,"value":"意大利"}]
     * expenseTypes : [{"code":null,"count":0,"id":16,"isEndorsed":true,"value":"Per Diem"}]
     * locations : [{"code":"2030","count":0,"id":137,"isEndorsed":false,"sequenceNumber":1000,"value":"上海"},{"code":"2030","count":0,"id":138,"isEndorsed":false,"sequenceNumber":2000,"value":"ABC"}]
     * states : [{"code":null,"count":0,"id":29,"isEndorsed":false,"value":"上海市"},{"code":null,"count":0,"id":30,"isEndorsed":false,"value":"北京市"},{"code":null,"count":0,"id":31,"isEndorsed":false,"value":"重庆市"},{"code":null,"count":0,"id":32,"isEndorsed":false,"value":"天津市"},{"code":null,"count":0,"id":33,"isEndorsed":false,"value":"云南省"},{"code":null,"count":0,"id":34,"isEndorsed":false,"value":"广东省"},{"code":null,"count":0,"id":35,"isEndorsed":false,"value":"广西省"},{"code":null,"count":0,"id":36,"isEndorsed":false,"value":"香港特别行政区"},{"code":null,"count":0,"id":37,"isEndorsed":false,"value":"台湾省"},{"code":null,"count":0,"id":38,"isEndorsed":false,"value":"江苏省"},{"code":null,"count":0,"id":39,"isEndorsed":false,"value":"海南省"},{"code":null,"count":0,"id":40,"isEndorsed":false,"value":"湖南省"},{"code":null,"count":0,"id":41,"isEndorsed":false,"value":"澳门特别行政区"},{"code":null,"count":0,"id":42,"isEndorsed":false,"value":"甘肃省"},{"code":null,"count":0,"id":43,"isEndorsed":false,"value":"福建省"},{"code":null,"count":0,"id":44,"isEndorsed":false,"value":"贵州省"},{"code":null,"count":0,"id":45,"isEndorsed":false,"value":"内蒙古自治区"},{"code":null,"count":0,"id":46,"isEndorsed":false,"value":"吉林省"},{"code":null,"count":0,"id":47,"isEndorsed":false,"value":"四川省"},{"code":null,"count":0,"id":48,"isEndorsed":false,"value":"安徽省"},{"code":null,"count":0,"id":49,"isEndorsed":false,"value":"宁夏回族自治区"},{"code":null,"count":0,"id":50,"isEndorsed":false,"value":"山东省"},{"code":null,"count":0,"id":51,"isEndorsed":false,"value":"山西省"},{"code":null,"count":0,"id":52,"isEndorsed":false,"value":"广西壮族自治区"},{"code":null,"count":0,"id":53,"isEndorsed":false,"value":"新疆维吾尔自治区"},{"code":null,"count":0,"id":54,"isEndorsed":false,"value":"江西省"},{"code":null,"count":0,"id":55,"isEndorsed":false,"value":"河北省"},{"code":null,"count":0,"id":56,"isEndorsed":false,"value":"河南省"},{"code":null,"count":0,"id":57,"isEndorsed":false,"value":"浙江省"},{"code":null,"count":0,"id":58,"isEndorsed":false,"value":"湖北省"},{"code":null,"count":0,"id":59,"isEndorsed":false,"value":"西藏自治区"},{"code":null,"count":0,"id":60,"isEndorsed":false,"value":"辽宁省"},{"code":null,"count":0,"id":61,"isEndorsed":false,"value":"陕西省"},{"code":null,"count":0,"id":62,"isEndorsed":false,"value":"青海省"},{"code":null,"count":0,"id":63,"isEndorsed":false,"value":"黑龙江省"},{"code":null,"count":0,"id":64,"isEndorsed":false,"value":"宁夏省"}]
     */

    private List<CountriesBean> countries;
    /**
     * Null until set; each element's toString is its value text, so the list can be shown directly
     * wherever items are rendered through toString.
     */
    private List<ExpenseTypesBean> expenseTypes;
    /**
     * Elements carry a sequenceNumber as well as an id, so list order and sequence order are
     * separate things.
     */
    private List<LocationsBean> locations;
    /**
     * Declared as List<CountriesBean>, not List<StatesBean>, so readers get CountriesBean elements
     * whose code is an untyped Object.
     */
    private List<CountriesBean> states;

    public List<CountriesBean> getCountries() {
        return countries;
    }

    public void setCountries(List<CountriesBean> countries) {
        this.countries = countries;
    }

    public List<ExpenseTypesBean> getExpenseTypes() {
        return expenseTypes;
    }

    public void setExpenseTypes(List<ExpenseTypesBean> expenseTypes) {
        this.expenseTypes = expenseTypes;
    }

    public List<LocationsBean> getLocations() {
        return locations;
    }

    public void setLocations(List<LocationsBean> locations) {
        this.locations = locations;
    }

    public List<CountriesBean> getStates() {
        return states;
    }

    public void setStates(List<CountriesBean> states) {
        this.states = states;
    }

    /**
     * Element type shared by countries and states: a numeric id, a display value, an untyped code
     * (null in the sample), a count and an endorsement flag.
     */
    public static class CountriesBean {
        /**
         * code : null
         * count : 0
         * id : 1
         * isEndorsed : false
         * value : 美国
         */

        private Object code;
        /**
         * Primitive int, 0 when absent; every sample entry shows 0.
         */
        private int count;
        /**
         * Numeric key for the entry; the display text lives separately in value.
         */
        private int id;
        /**
         * Because the field itself is named isEndorsed, its accessors are isIsEndorsed and
         * setIsEndorsed, and bean introspection reports the property as "isEndorsed".
         */
        private boolean isEndorsed;
        private String value;

        public Object getCode() {
            return code;
        }

        public void setCode(Object code) {
            this.code = code;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Renaming the field or this getter breaks that name pairing, so change both together.
         */
        public boolean isIsEndorsed() {
            return isEndorsed;
        }

        public void setIsEndorsed(boolean isEndorsed) {
            this.isEndorsed = isEndorsed;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Same fields as CountriesBean; the only difference is the toString override below.
     */
    public static class ExpenseTypesBean {
        /**
         * code : null
         * count : 0
         * id : 16
         * isEndorsed : true
         * value : Per Diem
         */

        private Object code;
        private int count;
        private int id;
        private boolean isEndorsed;
        private String value;

        public Object getCode() {
            return code;
        }

        public void setCode(Object code) {
            this.code = code;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isIsEndorsed() {
            return isEndorsed;
        }

        public void setIsEndorsed(boolean isEndorsed) {
            this.isEndorsed = isEndorsed;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {

            // Replaces the default class-name-and-hash text with what StringUtils.trimOrEmpty
            // returns for value, so string concatenation and other toString-based rendering show
            // the expense type's text.
            return StringUtils.trimOrEmpty(value);
        }
    }

    /**
     * Location entry: code is a String here (numeric text in the sample), and sequenceNumber is
     * added to the common fields.
     */
    public static class LocationsBean {
        /**
         * code : 2030
         * count : 0
         * id : 137
         * isEndorsed : false
         * sequenceNumber : 1000
         * value : 上海
         */

        private String code;
        private int count;
        private int id;
        private boolean isEndorsed;
        /**
         * Has a getter but no setter in this class, so it stays 0 unless something outside these
         * accessors writes the field.
         */
        private int sequenceNumber;
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Same isIsEndorsed naming as in CountriesBean, because the field is named isEndorsed.
         */
        public boolean isIsEndorsed() {
            return isEndorsed;
        }

        public void setIsEndorsed(boolean isEndorsed) {
            this.isEndorsed = isEndorsed;
        }

        public int getSequenceNumber() {
            return sequenceNumber;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Field-for-field identical to CountriesBean, yet a separate type; since states is typed with
     * CountriesBean, a StatesBean cannot be put into that list without copying its fields.
     */
    public static class StatesBean {
        /**
         * code : null
         * count : 0
         * id : 29
         * isEndorsed : false
         * value : 上海市
         */

        private Object code;
        /**
         * Defaults to 0, like count in the other element types.
         */
        private int count;
        private int id;
        private boolean isEndorsed;
        private String value;

        public Object getCode() {
            return code;
        }

        public void setCode(Object code) {
            this.code = code;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isIsEndorsed() {
            return isEndorsed;
        }

        public void setIsEndorsed(boolean isEndorsed) {
            this.isEndorsed = isEndorsed;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A third class with this name and shape, besides those in ReceiveReportActionBean and
     * TEAttachmentResponseBean; the three are unrelated types and do not convert into one another.
     */
    public static class ExceptionContextBean {
        /**
         * exceptionDescription : null
         * exceptionType : null
         */

        private Object exceptionDescription;
        private Object exceptionType;

        public Object getExceptionDescription() {
            return exceptionDescription;
        }

        public void setExceptionDescription(Object exceptionDescription) {
            this.exceptionDescription = exceptionDescription;
        }

        public Object getExceptionType() {
            return exceptionType;
        }

        public void setExceptionType(Object exceptionType) {
            this.exceptionType = exceptionType;
        }
    }

    /**
     * Role numbers are primitive ints defaulting to 0; userLogin is an untyped Object.
     */
    public static class UserContextBean {
        /**
         * stakeHolderType : 4
         * userLogin : null
         * userRoleType : 4
         */

        private int stakeHolderType;
        private Object userLogin;
        private int userRoleType;

        public int getStakeHolderType() {
            return stakeHolderType;
        }

        public void setStakeHolderType(int stakeHolderType) {
            this.stakeHolderType = stakeHolderType;
        }

        public Object getUserLogin() {
            return userLogin;
        }

        public void setUserLogin(Object userLogin) {
            this.userLogin = userLogin;
        }

        public int getUserRoleType() {
            return userRoleType;
        }

        public void setUserRoleType(int userRoleType) {
            this.userRoleType = userRoleType;
        }
    }

}
