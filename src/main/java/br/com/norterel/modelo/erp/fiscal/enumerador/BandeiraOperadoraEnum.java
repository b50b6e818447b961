/*
 * Lists card brands with numeric codes and resolves a code back to its constant; it carries no
 * description and does not implement IEnumBase.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.BandeiraOperacaoException;

public enum BandeiraOperadoraEnum {
    VISA(10),
    MASTERCARD(20),
    AMERICAN_EXPRESS(30),
    ELO(40),
    DISCOVER_NETWORK(50),
    GOOD_CARD(60),
    VR_BENEFICIOS(70),
    SODEXO(80),
    SOROCARD(90),
    BANESCARD(100),
    POLICARD(110),
    VALECARD(120),
    AGICARD(130),
    JCB(140),
    CREDSYSTEM(150),
    CABAL(160),
    GREEN_CARD(170),
    VEROCHEQUE(180),
    AVISTA(190),
    AURA(200),
    /**
     * OUTROS uses 99, off the step-of-ten sequence, so by code it falls between SOROCARD (90) and
     * BANESCARD (100).
     */
    OUTROS(99);

    private int value;

    private BandeiraOperadoraEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Throws BandeiraOperacaoException for any undeclared code, such as 95.
     */
    public static BandeiraOperadoraEnum fromValue(int value) {
        for (BandeiraOperadoraEnum tipo : values()) {
            if(value == tipo.getValue()) return tipo;
        }
        throw new BandeiraOperacaoException("A Bandeira selecionada não é válida.");
    }
}
