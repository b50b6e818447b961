/*
 * Builds a fixed list of numeric cash-register permission codes in the constructor and hands it
 * out through one getter. Nothing else in the class reads or changes the list.
 */
package br.com.norterel.modelo.comum.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Permissao caixa dto.
 */
public class PermissaoCaixaDTO {

    private List<Long> permissoesCaixa;

    /**
     * Instantiates a new Permissao caixa dto.
     */
    public PermissaoCaixaDTO(){
        // Each instance fills its own new list, so changes made through one object's getter do not
        // reach another object.
        this.permissoesCaixa = new ArrayList<>();

        // Cash register permission codes
        this.permissoesCaixa.add(50102L);
        this.permissoesCaixa.add(50105L);
        this.permissoesCaixa.add(50108L);
        this.permissoesCaixa.add(50113L);
        this.permissoesCaixa.add(50114L);
        this.permissoesCaixa.add(50115L);
        this.permissoesCaixa.add(50116L);
        this.permissoesCaixa.add(50117L);
        this.permissoesCaixa.add(50202L);
        this.permissoesCaixa.add(90502L);
        this.permissoesCaixa.add(90501L);
        this.permissoesCaixa.add(90506L);
        this.permissoesCaixa.add(90508L);
        this.permissoesCaixa.add(90509L);
        this.permissoesCaixa.add(50302L);
        this.permissoesCaixa.add(50310L);
        this.permissoesCaixa.add(80402L);
        this.permissoesCaixa.add(80403L);
    }

    /**
     * Gets permissoes caixa.
     *
     * @return the permissoes caixa
     */
    public List<Long> getPermissoesCaixa() {
        // Returns the list itself in the order the codes were added, not sorted, and callers can
        // modify it.
        return this.permissoesCaixa;
    }

}
