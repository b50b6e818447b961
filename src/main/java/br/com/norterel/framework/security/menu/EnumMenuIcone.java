/*
 * Maps each menu icon choice to its Font Awesome CSS class string in "fa fa-<name>" form, exposed
 * through getNome.
 */
package br.com.norterel.framework.security.menu;

public enum EnumMenuIcone {

    FA_HOME("fa fa-home"),
    FA_CALENDAR("fa fa-calendar"),
    FA_TASKS("fa fa-tasks"),
    FA_DASHBOARD("fa fa-dashboard"),
    FA_TH_LARGE("fa fa-th-large"),
    FA_CHECK_SQUARE_O("fa fa-check-square-o"),
    FA_CUBES("fa fa-cubes"),
    FA_PIE_CHART("fa fa-pie-chart"),
    FA_SHOPPING_CART("fa fa-shopping-cart"),
    FA_BARS("fa fa-bars"),
    FA_HOURGLASS_HALF("fa fa-hourglass-half"),
    FA_GIFT("fa fa-gift"),
    FA_USD("fa fa-usd"),
    FA_MONEY("fa fa-money"),
    /**
     * Constant names don't always match the class suffix: FA_POCKET yields "fa fa-get-pocket" and
     * FA_POS yields "fa fa-tv".
     */
    FA_POCKET("fa fa-get-pocket"),
    FA_CARET_RIGHT("fa fa-caret-right"),
    FA_POS("fa fa-tv"),
    FA_INTETRACAO("fa fa-exchange"),
    FA_SISTEMA("fa fa-cog"),
    FA_BUILDING_O("fa fa-building-o"),
    FA_PAPER_O("fa fa-paper-plane-o"),
    FA_CHART("fa fa-bar-chart"),
    FA_GEAR("fa fa-gear");

    /**
     * Full class string, including the base "fa" class, set once by the constructor.
     */
    private String nome;

    EnumMenuIcone(String nome) {
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }
}
