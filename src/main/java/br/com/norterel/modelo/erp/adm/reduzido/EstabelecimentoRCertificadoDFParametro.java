/*
 * Maps the same adm.estabelecimento table in a form that carries only status and two child
 * collections: digital certificates and fiscal-document parameters. In both collections the child
 * side owns the relationship, through its estabelecimento field. Both are loaded eagerly, and a
 * subselect loads each list for every parent of a query at once, instead of one query per parent.
 * Every JPA operation cascades to the children. Each list carries a managed reference that pairs
 * with a same-named back reference in the child class. Jackson therefore writes the lists in JSON
 * but not each child's link back to this parent. Ids come from adm.estabelecimento_id_seq with
 * allocation size 1, so every insert draws one value from the sequence.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * @apiDefine EstabelecimentoCertificadoDFParametro Estabelecimento Certificado
 * Digital Parâmetro Documento Fiscal Modelo de entidade responsável por
 * representar a entidade {@link String estabelecimento}
 */
@Entity
@Table(indexes = {@Index(name = "estabelecimento_pkey", columnList = "id", unique = true),
        @Index(name = "estabelecimento_empresa_fkey", columnList = "empresaid"),
        @Index(name = "estabelecimento_pessoa_fkey", columnList = "pessoaid"),
        @Index(name = "empresa_entidadesequencia_fkey", columnList = "entidadesequenciaid")}, schema = "adm", name = "estabelecimento")
@SequenceGenerator(name = "id", sequenceName = "adm.estabelecimento_id_seq", schema = "adm", allocationSize = 1)

@Audited
@AuditTable(value = "adm_estabelecimento")

public class EstabelecimentoRCertificadoDFParametro extends EntidadeBaseR {

    // Unlike the other establishment mappings, this status has no default and stays null until it
    // is set.
    @Column
    private Long status;

    // Because of mappedBy, the foreign key is written from each certificate's estabelecimento
    // field. A certificate added to this list without that field pointing back here is saved
    // without a link to this establishment.
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "estabelecimento-certificado-digital-reduzido")
    @OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EstabelecimentoCertificadoDigitalR> estabelecimentoCertificadoDigitalRS = new ArrayList<>();

    // The reference name must equal the JsonBackReference value in EstabelecimentoDFParametroRR,
    // or Jackson cannot pair the two sides. As with the certificates, each parameter's
    // estabelecimento field decides its stored link.
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "estabelecimento-df-parametro-reduzido")
    @OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EstabelecimentoDFParametroRR> estabelecimentoDFParametros = new ArrayList<>();

    // JPA instantiates the entity through this constructor. Both lists then start empty rather
    // than null.
    public EstabelecimentoRCertificadoDFParametro() {
    }

    // Stores the given lists as they are, replacing the initial empty lists. Passing null leaves
    // the field null, and later code that iterates it will fail.
    public EstabelecimentoRCertificadoDFParametro(Long id, Long status, List<EstabelecimentoCertificadoDigitalR> estabelecimentoCertificadoDigitalRS, List<EstabelecimentoDFParametroRR> estabelecimentoDFParametros) {
        super(id);
        this.status = status;
        this.estabelecimentoCertificadoDigitalRS = estabelecimentoCertificadoDigitalRS;
        this.estabelecimentoDFParametros = estabelecimentoDFParametros;
    }

    @Override
    public Long getStatus() {
        return status;
    }

    @Override
    public void setStatus(Long status) {
        this.status = status;
    }

    public List<EstabelecimentoCertificadoDigitalR> getEstabelecimentoCertificadoDigitalRS() {
        return estabelecimentoCertificadoDigitalRS;
    }

    // Replaces the whole list reference. Each element still needs its estabelecimento field set
    // for the link to be stored.
    public void setEstabelecimentoCertificadoDigitalRS(List<EstabelecimentoCertificadoDigitalR> estabelecimentoCertificadoDigitalRS) {
        this.estabelecimentoCertificadoDigitalRS = estabelecimentoCertificadoDigitalRS;
    }

    public List<EstabelecimentoDFParametroRR> getEstabelecimentoDFParametros() {
        return estabelecimentoDFParametros;
    }

    public void setEstabelecimentoDFParametros(List<EstabelecimentoDFParametroRR> estabelecimentoDFParametros) {
        this.estabelecimentoDFParametros = estabelecimentoDFParametros;
    }

}
