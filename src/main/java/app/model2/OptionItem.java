/*
 * Holder of a name, a code and a nullable Boolean enabled flag.
 */
package app.model2;

    public class OptionItem {
        public String name;
        public String code;
        public Boolean enabled;
    };
