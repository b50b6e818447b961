/*
 * Holds a class, an optional second class called innerJoin and a property string, and returns
 * their simple names. The relation maps below build one for each listed class through the
 * class-and-property constructor.
 */
package br.com.norterel.framework.util.relacoes;

public class MapaClass {

    private Class clazz;
    private Class innerJoin;
    private String propriedade;

    public MapaClass(Class clazz) {
        this.clazz = clazz;
    }

    public MapaClass(Class clazz, String propriedade) {
        this.clazz = clazz;
        this.propriedade = propriedade;
        this.innerJoin = null;
    }

    public MapaClass(Class clazz, Class innerJoin) {
        this.clazz = clazz;
        this.innerJoin = innerJoin;
        this.propriedade = "";
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public String getPropriedade() {
        return propriedade;
    }

    public void setPropriedade(String propriedade) {
        this.propriedade = propriedade;
    }

    public String getClassName() {
        return this.clazz.getSimpleName();
    }

    public Class getInnerJoin() {
        return innerJoin;
    }

    public void setInnerJoin(Class innerJoin) {
        this.innerJoin = innerJoin;
    }

    /**
     * Needs innerJoin to be set through the class-and-class constructor or setInnerJoin. The
     * one-argument and class-and-property constructors leave it null.
     */
    public String getInnerJoinClassName() {
        return innerJoin.getSimpleName();
    }

}
