/*
 * Builds two Person beans, prints them as an HTML table and writes them to an xlsx file, then
 * builds a small totals table by hand and writes both tables into one workbook. Each column comes
 * from a TableTag field, and fieldSortList sets which columns come first.
 */
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.garvonex.html.ExcelUtils;
import org.garvonex.html.HtmlUtil;
import org.garvonex.html.ITableSort;
import org.garvonex.html.Table;
import org.garvonex.html.TableTag;
import org.garvonex.html.Td;
import org.garvonex.html.Tr;

/**
 * Turns a few people into an HTML table and into .xlsx files.
 */
public class Example {

    public static class Person implements ITableSort {
        @TableTag(value = "Name", width = 10)
        String name;
        @TableTag("Age")
        Integer age;
        /** null in every person, so the column is dropped */
        @TableTag("Email")
        String email;

        Person(String name, Integer age) {
            this.name = name;
            this.age = age;
        }

        @Override
        public List<String> fieldSortList() {
            // HtmlUtilTest expects listed fields first, so the columns run Age, then Name.
            return Arrays.asList("age", "name");
        }
    }

    public static void main(String[] args) {
        List<Person> people = Arrays.asList(new Person("Alice", 34), new Person("Bob", 27));
        Table table = HtmlUtil.toDefaultTable(people);
        System.out.println(table.html());

        File peopleFile = ExcelUtils.toExcelFile(people, "people.xlsx");
        System.out.println(peopleFile.getAbsolutePath());

        Table totals = new Table().title("Totals");
        // The single head cell spans both columns of the two-cell Count row below.
        totals.head(new Tr(new Td("People").colspan(2)));
        totals.tr(new Tr("Count", people.size()));
        // The title set here names the first table's sheet, as ExcelUtilsTest expects a title to
        // become the sheet name.
        File reportFile = ExcelUtils.tablesToExcelFile(Arrays.asList(table.title("People"), totals), "report.xlsx");
        System.out.println(reportFile.getAbsolutePath());
    }
}
