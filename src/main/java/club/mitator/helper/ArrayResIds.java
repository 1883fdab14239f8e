/*
 * Holds integer identifiers as public static final constants, one per named array, for other code
 * to read by name; the class carries no logic of its own.
 */
package club.mitator.helper;

public final class ArrayResIds {

    /**
     * The values are all distinct and rise in declaration order, with gaps between some
     * neighbours.
     */
    public static final int branch_integer_array = 2130903041;
    public static final int branch_string_array = 2130903042;
    public static final int lunar_first_of_month = 2130903046;
    public static final int lunar_str = 2130903047;
    public static final int month_string_array = 2130903048;
    public static final int solar_festival = 2130903052;
    public static final int solar_term = 2130903053;
    public static final int special_festivals = 2130903054;
    public static final int tradition_festival = 2130903055;
    public static final int trunk_integer_array = 2130903056;
    public static final int trunk_string_array = 2130903057;
    public static final int week_string_array = 2130903060;
    public static final int year_view_week_string_array = 2130903061;
}
