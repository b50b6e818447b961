/*
 * Maps a row of manufatura.roteiroproducao_catalogo that attaches a CatalogoR to a
 * RoteiroProducao, with an optional code, a default flag and an integer situation code, all
 * audited by Envers. Rows are saved and deleted together with the route through its cascaded
 * roteiroProducaoCatalogos list.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.CatalogoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "roteiroproducao_catalogo", schema = "manufatura", indexes = { 
		@Index(name = "roteiroproducao_catalogo_pkey", columnList = "id", unique = true),
		@Index(name = "roteiroproducao_catalogo_roteiroproducao_fkey", columnList = "roteiroproducaoid"),
		@Index(name = "roteiroproducao_catalogo_catalogo_fkey", columnList = "catalogoid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.roteiroproducao_catalogo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_roteiroproducao_catalogo")
public class RoteiroProducaoCatalogo extends EntidadeBase<Long>{

    private static final long serialVersionUID = 307297003339431957L;

    @Column
    private String codigo;
    
    // New links start as not the default catalog of the route.
    @Column(nullable = false)
    private Boolean padrao = false;
    
    // Has no @Column, so it maps by default to a nullable column named after the field. New
    // instances start at 1, and the setter accepts any Integer, null included.
    private Integer situacao = 1;
    
    // Back reference named roteiro-producao-catalogo: it is skipped in JSON output and set from
    // the enclosing route on input. It holds the foreign key, so it must point at the route before
    // the route is saved.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "roteiro-producao-catalogo")
    @JoinColumn(name = "roteiroproducaoid", referencedColumnName = "id", nullable = false)
    private RoteiroProducao roteiroProducao;
    
    // The catalog is written in full to JSON and, unlike the route, is not cascaded from this
    // side.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "catalogoid", referencedColumnName = "id", nullable = false)
    private CatalogoR catalogo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getPadrao() {
        return padrao;
    }

    public void setPadrao(Boolean padrao) {
        this.padrao = padrao;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public RoteiroProducao getRoteiroProducao() {
        return roteiroProducao;
    }

    public void setRoteiroProducao(RoteiroProducao roteiroProducao) {
        this.roteiroProducao = roteiroProducao;
    }

    public CatalogoR getCatalogo() {
        return catalogo;
    }

    public void setCatalogo(CatalogoR catalogo) {
        this.catalogo = catalogo;
    }
}
