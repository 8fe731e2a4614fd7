/*
 * Wraps a string array in a one-slot object array, the shape the stub sends for a list-of-strings
 * request element.
 */
package Service;

public class ArrayOfString {
    private String[] string;

    public ArrayOfString() {
    }
        private Object[] parentobj = new Object[1];
        public void setString(String[] string) {
                this.string = string;
                this.parentobj[0] = this.string;
        }
        
        public Object[] getParentObject() {
                return parentobj;
        }
}
