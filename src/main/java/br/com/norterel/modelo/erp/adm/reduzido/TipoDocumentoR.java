/*
 * Maps adm.tipodocumento, a document type with a unique name and an Integer tipo code formatted
 * through DocumentoTipoEnum, and has Envers record changes in adm_tipodocumento.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "tipodocumento", schema = "adm")
@Audited
@AuditTable(value = "adm_tipodocumento")
public class TipoDocumentoR extends EntidadeBaseR {

    private static final long serialVersionUID = -1472816700857239130L;

    /**
     * Checked as non-blank by bean validation and declared unique in the column, so two document
     * types cannot share a name.
     */
    @NotBlank
    @Column(nullable = false, unique = true)
    private String nome;

    /**
     * The column is NOT NULL and has no default. The constructors that take no tipo leave it null,
     * so setTipo must run before the row is written.
     */
    @Column(name = "tipo", nullable = false)
    @MozaikoFormatterEnum(enumerador = DocumentoTipoEnum.class)
    private Integer tipo;

    public TipoDocumentoR() {
        super();
    }

    /**
     * Builds a type from its name alone; this constructor sets neither id nor tipo.
     */
    public TipoDocumentoR(String nome) {
        super();
        this.nome = nome;
    }

    public TipoDocumentoR(Long id, String nome) {
        super(id);
        this.nome = nome;
    }

    public TipoDocumentoR(Long id, String nome, Integer tipo) {
        super(id);
        this.nome = nome;
        this.tipo = tipo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

}
