/*
 * Pairs one operation, RAIZ unless set, with a list of EnumPermissoes values that the operation
 * grants. The single-value constructors make a fresh list. The two list constructors, which differ
 * only in argument order, keep the caller's list itself, so changes made through either side are
 * shared.
 */
package br.com.norterel.framework.security.permissoes;

import br.com.norterel.framework.security.menu.EnumPermissoes;

import java.util.ArrayList;
import java.util.List;

public class Permissao {

    private OperacaoEnum operacao = OperacaoEnum.RAIZ;
    private List<EnumPermissoes> valores = new ArrayList<>();


    public Permissao(EnumPermissoes valor) {
        this.valores = new ArrayList<>();
        this.valores.add(valor);

    }

    public Permissao(EnumPermissoes valor, OperacaoEnum operacao) {
        this.valores = new ArrayList<>();
        this.valores.add(valor);
        this.operacao = operacao;

    }

    public Permissao(List<EnumPermissoes> valores, OperacaoEnum operacao) {
        this.valores = valores;
        this.operacao = operacao;

    }

    public Permissao(OperacaoEnum operacao, List<EnumPermissoes> permissoes) {
        this.valores = permissoes;
        this.operacao = operacao;
    }

    public OperacaoEnum getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoEnum operacao) {
        this.operacao = operacao;
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty.
     */
    public EnumPermissoes getFirstValor() {
        return this.valores.get(0);
    }

    /**
     * Appends to the current list, so it fails if a fixed-size list was passed into a list
     * constructor.
     */
    public void addValor(EnumPermissoes... valor) {
        for (EnumPermissoes enumPermissoes : valor) {
            this.valores.add(enumPermissoes);
        }
    }

    public List<EnumPermissoes> getValores() {
        return valores;
    }

    public void setValores(List<EnumPermissoes> valores) {
        this.valores = valores;
    }
}
