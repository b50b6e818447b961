/*
 * Pairs the stock module's general resource with the array from RecursoGeralEstoqueEnum.values(),
 * which is empty. getRecusos returns it typed as Object, so callers must cast it back to
 * RecursoGeralEstoqueEnum[].
 */
package br.com.quademex.parametro.enumerador.erp.estoque;

import br.com.quademex.parametro.enumerador.erp.estoque.recurso.RecursoGeralEstoqueEnum;

public enum ModuloEstoqueEnum {

    RECURSO_GERAL("Geral", RecursoGeralEstoqueEnum.values());

    private String nome;
    private Object recusos;

    public String getNome() {
        return nome;
    }

    public Object getRecusos() {
        return recusos;
    }

    private ModuloEstoqueEnum(String nome, Object recusos) {
        this.nome = nome;
        this.recusos = recusos;
    }
}
